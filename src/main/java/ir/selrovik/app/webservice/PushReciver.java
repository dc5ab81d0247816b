/*
 * Parse push receiver that records incoming alerts in the local notifications table and routes
 * taps. For each push onReceive runs first. Unless the payload's action is ir.selrovik.PUSH, it
 * stores the alert text with its arrival time, puts the new row's id on the intent and refreshes
 * the launcher badge, and it always hands the intent on to Parse. When the push is opened,
 * onPushOpen sends ir.selrovik.PUSH payloads to their link in a viewer and all others to
 * NotificationActivity, marking the stored row read.
 */
package ir.selrovik.app.webservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.parse.ParsePushBroadcastReceiver;

import ir.selrovik.app.SelrovikApplication;
import ir.selrovik.app.activity.NotificationActivity;
import ir.selrovik.app.database.DatabaseHelper;
import ir.selrovik.app.database.models.Notifications;
import ir.seyyedezeynab.selrovik.R;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReciver extends ParsePushBroadcastReceiver {


    public static final String PUSH_DATA="push";
    /**
     * Set by onReceive to the row it has just inserted.
     */
    Notifications notif;
    public static final String PUSH_DATE="date";
    public static final String PUSH_ID ="id";
    public static final String PUSH_SUBJECT ="subject";

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        DatabaseHelper helper = new DatabaseHelper(context);
        // Parse delivers the push payload JSON in the com.parse.Data extra.
        String extraData = intent.getExtras().getString("com.parse.Data");
        try {
            JSONObject jsonObject = new JSONObject(extraData);
            // A missing link throws JSONException, which is caught, so nothing opens.
            // super.onPushOpen is never called, so Parse's default open handling does not run.
            if (jsonObject.has("action") && jsonObject.getString("action").equals("ir.selrovik.PUSH")) {
                String temp=jsonObject.getString(("link"));
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse(temp));
                // NEW_TASK is required because the context here is not an Activity.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }else{
                Intent notifIntent = new Intent(context, NotificationActivity.class);
                notifIntent.putExtra(PUSH_DATA, extraData);
                // The time of opening as a millisecond string, not the arrival time stored in the
                // database.
                notifIntent.putExtra(PUSH_DATE, String.valueOf(System.currentTimeMillis()));
                notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id this push was stored under, carried by Parse's open intent.
                Notifications.updateRead(context, intent.getIntExtra(PUSH_ID, -1));
                context.startActivity(notifIntent);
            }
        } catch (JSONException e) {

        }


    }

    @Override
    protected int getSmallIconId(Context context, Intent intent) {
        // Lollipop and later use the separate notification_icon; earlier versions use the launcher
        // icon.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? R.mipmap.notification_icon : R.mipmap.ic_launcher;
    }

    @Override
    protected Bitmap getLargeIcon(Context context, Intent intent) {

        return  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher) : BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Returns true if the string parses as a JSON object or, failing that, as a JSON array: "{}"
     * passes the first test, "[1]" the second, and "abc" neither, giving false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DatabaseHelper helper = new DatabaseHelper(context);
        // Only Parse's RECEIVE broadcast is handled here; every other action goes straight to
        // super.
        if (intent.getAction().equals("com.parse.push.intent.RECEIVE")) {
            long time = System.currentTimeMillis();
            String extraData = intent.getExtras().getString("com.parse.Data");
            try {
                JSONObject jsonObject = new JSONObject(extraData);
                // Same test as in onPushOpen: link pushes are never stored, so they add no row and
                // no badge count.
                if (!jsonObject.has("action") || !jsonObject.getString("action").equals("ir.selrovik.PUSH")) {
                    String message = jsonObject.getString("alert");
                    notif = new Notifications(message, time, "");
                    try {
                        // The insert runs before the id is read and before the unread count, so
                        // the new row is included in the badge.
                        helper.getNotificationsDao().create(notif);
                        // Put on the same intent that super.onReceive receives below.
                        intent.putExtra(PUSH_ID, notif.getId());
                        int count=Notifications.getUnreadNotificationsCount(context);
                        // The badge shows the unread total; for example, 3 earlier unread rows
                        // plus this one give 4.
                        ShortcutBadger.with(SelrovikApplication.getAppContext()).count(count);
                    } catch (SQLException e) {
                        // A failed insert or count is only logged; the badge stays as it was, but
                        // the push still reaches super.
                        e.printStackTrace();
                    }
                }

            } catch (JSONException e) {

            }
        }
        // Always called, so Parse's normal handling, including showing the notification, still
        // runs.
        super.onReceive(context, intent);
    }
}
