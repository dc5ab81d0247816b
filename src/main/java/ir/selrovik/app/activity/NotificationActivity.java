/*
 * Shows one notification in one of two modes, chosen by the INSERT_FROM_APP boolean extra. In
 * stored mode it loads a saved notification by its ID extra, marks it read, and its button deletes
 * that record. In push mode it reads a JSON payload and a date string from the push extras, and
 * its button opens the app's launcher entry. Both modes then set the launcher icon badge to the
 * current unread count. Every exit goes through finish, which returns the CHANGHED result code and
 * plays the closing animation.
 */
package ir.selrovik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.rey.material.widget.Button;

import ir.selrovik.app.database.DatabaseHelper;
import ir.selrovik.app.database.models.Notifications;
import ir.selrovik.app.webservice.PushReciver;
import ir.talbetro.customui.date.DateUtil;
import ir.talbetro.customui.widget.AnimatedSearchBox;
import ir.talbetro.customui.widget.FontHelper;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {

    private IconTextView toolbarCloseIcon;
    private Toolbar toolbar;
    private boolean systemMessage;
    public MaterialMenuView materialMenu;
    IconTextView toolbarShareIcon, toolbarSearchIcon,
            toolbarMoreLinkIcon;
    DatabaseHelper databaseHelper;
    /**
     * Extra key for the stored notification's row id, read as a long and cast to int for every
     * Notifications call.
     */
    public static final String ID = "id";
    /**
     * Extra key for the mode flag; a missing extra reads as false, which selects the push path.
     */
    public static final String INSERT_FROM_APP = "insertFromApp";
    /**
     * Set only in stored mode; the delete listener reads it later, when the button is clicked.
     */
    long id;
    private MaterialMenuDrawable navigationIcon;

    /**
     * Binds the shared toolbar layout and adapts it to this screen: the search box, menu, share
     * and search icons are hidden, and the more-menu icon shows a close glyph. Both close icons
     * call finish, so they return the same result code as any other exit.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        PersianTextView title = (PersianTextView) toolbar
                .findViewById(R.id.toolbarMainTitle);
        toolbarMoreLinkIcon = (IconTextView) findViewById(R.id.toolbarMoreMenuIcon);
        toolbarSearchIcon = (IconTextView) findViewById(R.id.toolbarSearchIcon);
        toolbarShareIcon = (IconTextView) findViewById(R.id.toolbarShareIcon);
        materialMenu = (MaterialMenuView) findViewById(R.id.toolbarMenuIcon);
        toolbarCloseIcon = (IconTextView) findViewById(R.id.closeIcon);
        toolbarCloseIcon.setVisibility(View.VISIBLE);

        toolbarCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AnimatedSearchBox animatedSearchBox = (AnimatedSearchBox) findViewById(R.id.searchbox);

        animatedSearchBox.setVisibility(View.GONE);

        title.setText(getResources().getString(R.string.notif_title));

        // setPadding takes raw pixels, so this right padding of 30 is not scaled by screen
        // density.
        title.setPadding(0, 0, 30, 0);

        setSupportActionBar(toolbar);
        // Only the custom PersianTextView title is shown; the action bar's own title is turned
        // off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        materialMenu.setVisibility(View.GONE);
        toolbarShareIcon.setVisibility(View.GONE);
        toolbarMoreLinkIcon.setText(getResources().getString(
                R.string.icon_close_line));
        toolbarSearchIcon.setVisibility(View.GONE);

        toolbarMoreLinkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Result code returned to the caller on every exit, whether or not a notification was deleted.
     */
    public static final int CHANGHED = 1005;

    /**
     * setResult must run before super.finish for the caller to receive the code.
     * overridePendingTransition runs after it, so the exit animation replaces the default one and
     * mirrors the enter animation set in onCreate.
     */
    @Override
    public void finish() {
        setResult(CHANGHED);
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_back_to_bottom);

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the close icon is clicked, whose listener
        // calls finish.
        super.onBackPressed();
        toolbarMoreLinkIcon.performClick();

    }

    public static final int REQUEST_CHANGE = 1007;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set right after super.onCreate so the screen slides in from the bottom, matching the
        // slide-out in finish.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);

        setContentView(R.layout.notification_activity);

        PersianTextView notifText = (PersianTextView) findViewById(R.id.notif_text);
        PersianTextView notifDate = (PersianTextView) findViewById(R.id.notif_date);
        Button openApp = (Button) findViewById(R.id.open_app);

        initToolbar();

        databaseHelper = new DatabaseHelper(this);
        openApp.setTypeface(FontHelper.getInstance(this).getPersianTextTypeface());

        initToolbar();
        if (getIntent().getBooleanExtra(INSERT_FROM_APP, false)) {
            openApp.setText(getResources().getString(R.string.delete_notification));
            openApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_google));
            // Bundle.getLong returns 0 when the key is absent. The (int) casts keep only the low
            // 32 bits, so ids must fit in an int.
            id = getIntent().getExtras().getLong(ID);
            // The record is marked read before the unread count is computed at the end of
            // onCreate, so the badge no longer counts it.
            Notifications.updateRead(this, (int) id);
            Notifications notify = Notifications.getNotificationDetails(this, (int) id);
            notifText.setText(notify.getText());
            notifDate.setText(getResources().getString(R.string.notif_date_pre) + DateUtil.getPersianDateFromMillis(notify.date));
            openApp.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is deleted before finish, so the caller receives CHANGHED after
                    // the row is gone.
                    Notifications.deleteNotifications(NotificationActivity.this, (int) id);
                    finish();
                }
            }));

        } else {
            // Push path. PUSH_DATE must hold epoch milliseconds as decimal text for Long.valueOf.
            // PUSH_DATA is a JSON object whose "alert" field is the message body.
            String push = getIntent().getExtras().getString(PushReciver.PUSH_DATA);
            String date = getIntent().getExtras().getString(PushReciver.PUSH_DATE);
            notifDate.setText(getResources().getString(R.string.notif_date_pre) + DateUtil.getPersianDateFromMillis(Long.valueOf(date)));
            try {
                // If the payload is not valid JSON or has no "alert" field, JSONException is
                // caught and the text keeps its layout default.
                JSONObject j = new JSONObject(push);
                notifText.setText(j.getString("alert"));
            } catch (JSONException e) {

            }
            // In push mode only the background changes; the button keeps the text from its layout.
            openApp.setBackgroundDrawable(getResources().getDrawable(R.drawable.notification_open_app));
            openApp.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the app's own launcher entry, then closes this screen.
                    Intent intent = getPackageManager()
                            .getLaunchIntentForPackage(getPackageName());
                    startActivity(intent);
                    finish();
                }
            }));
        }
        // Runs in both modes. In stored mode it runs after updateRead, so the launcher badge shows
        // the updated number.
        int unreadCount = Notifications.getUnreadNotificationsCount(this);
        ShortcutBadger.with(getApplicationContext()).count(unreadCount);
    }

}
