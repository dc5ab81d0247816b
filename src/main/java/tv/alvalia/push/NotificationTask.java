/*
 * Builds a system notification on a background thread, then returns to the main thread to have the
 * owning PushReceiver post it under the id given at construction. The title, text and tap intent
 * arrive ready-made. The only variable work is an optional large icon taken from imageUrl, and
 * that lookup is part of the background work.
 */
package tv.alvalia.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.Logger;

class NotificationTask extends AsyncTask<Void, Void, Notification>
{

    private final PushReceiver receiver;
    private final Context context;
    private int id;
    private final String title;
    private final String text;
    private final String imageUrl;
    private final PendingIntent contentIntent;


    NotificationTask(PushReceiver receiver, Context context, int id, String title, String text, String imageUrl, PendingIntent contentIntent)
    {
        this.receiver = receiver;
        this.context = context;
        this.id = id;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.contentIntent = contentIntent;
    }

    @Override
    protected Notification doInBackground(Void... params)
    {
        return createNotification();
    }

    @Override
    protected void onPostExecute(Notification result)
    {
        // onPostExecute runs on the main thread. Posting with an id that is already shown replaces
        // that notification instead of adding another.
        receiver.postNotification(context, result, id);
        Logger.instance().v("Notification post");
    }

    private Notification createNotification()
    {
        Logger.instance().v("Creating notification");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setTicker(context.getString(R.string.notificationTicker))
                .setContentText(text)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setDefaults(1)
                .setSmallIcon(R.drawable.notification_icon);


        // A null, empty or whitespace-only URL skips the icon lookup. A null bitmap simply leaves
        // the notification without a large icon, so a failed image never stops the notification.
        if (imageUrl != null && !"".equals(imageUrl.trim()))
        {
            Bitmap bitmap = Helper.getBitmapFromURL(imageUrl);
            if (bitmap != null)
            {
                builder.setLargeIcon(bitmap);
            }
        }
        return builder.build();
    }

}
