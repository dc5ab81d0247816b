/*
 * Lists the sound or video files of one content item and opens the tapped one in an outside app.
 * onCreate parses a CustomFiles object from the DATA extra and reads the TYPE extra; initToolbar
 * then uses that type to pick the title, and SVContentAdapter renders the rows. A tap on a video
 * first checks that the package com.mxtech.videoplayer.ad is installed, and if it isn't, offers
 * the store page in a dialog. A tap on a sound opens the link directly. Entry and exit use
 * slide-from-bottom transitions, and finish applies the exit one.
 */
package ir.selrovik.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.google.gson.Gson;

import ir.selrovik.app.adapter.SVContentAdapter;
import ir.selrovik.app.models.CustomFiles;
import ir.talbetro.customui.utils.DialogButtonsClickListener;
import ir.talbetro.customui.utils.WidgetHelper;
import ir.talbetro.customui.widget.PersianTextView;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

public class SoundVideoContentActivity extends BaseActivity {

    /**
     * TYPE is compared with TYPE_VIDEO only, so any other value, including TYPE_SOUND, takes the
     * sound path.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_DATA = "DATA";
    public static final String TYPE_SOUND = "sound";
    public static final String TYPE_VIDEO = "video";
    private static final String MX_PLAYER_ON_BAZAAR_LINK = "http://cafebazaar.ir/app/com.mxtech.videoplayer.ad/";
    Toolbar toolbar;
    PersianTextView toolbarMainTitle;
    MaterialMenuView menuIcon;
    PersianTextView commentsCount;
    CustomFiles post;
    String type;

    /**
     * Returns whether a package with this name is installed: getPackageInfo throws
     * NameNotFoundException when it is absent, and that maps to false.
     */
    final boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        toolbarMainTitle = (PersianTextView) toolbar.findViewById(R.id.toolbarMainTitle);
        menuIcon = (MaterialMenuView) toolbar.findViewById(R.id.toolbarMenuIcon);
        commentsCount = (PersianTextView) toolbar.findViewById(R.id.commentsCount);
        menuIcon.setState(IconState.ARROW);
        // The arrow is turned a quarter turn counterclockwise so it points down, matching the
        // slide-down exit. View.setRotation exists only from Honeycomb on, so older devices keep
        // the unrotated arrow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            menuIcon.setRotation(-90f);
        }
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs 300 ms after the tap rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }
        });
        // The comment counter in the shared toolbar layout is hidden on this screen.
        commentsCount.setVisibility(View.GONE);

        // Needs type to be set already; a null type would throw here, so the TYPE extra must be
        // present.
        if (type.equals(TYPE_VIDEO))
            toolbarMainTitle.setText(getResources().getString(R.string.videos));
        else
            toolbarMainTitle.setText(getResources().getString(R.string.sound));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_back_to_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry transition, paired with the exit that finish applies.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
        setContentView(R.layout.activity_sound_video_content);
        post = new Gson().fromJson(getIntent().getStringExtra(KEY_DATA), CustomFiles.class);
        type = getIntent().getStringExtra(KEY_TYPE);
        // initToolbar reads type, so type must be assigned before this call.
        initToolbar();
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new SVContentAdapter(this, post, type));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as an index into post.files, so rows must be
                // in the same order as the files.
                if (type.equals(TYPE_VIDEO)) {
                    if (appInstalledOrNot("com.mxtech.videoplayer.ad")) {
                        // The view intent names no package; the system picks whichever app handles
                        // the link.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(post.files.get(position).link)));
                    } else {
                        WidgetHelper.showDialog(SoundVideoContentActivity.this, R.string.mxplayertitle, R.string.mxplayer, R.string.mxplayercancel, R.string.mxplayerdownload,
                                true, false, new DialogButtonsClickListener() {
                                    @Override
                                    public void onCloseButtonClick() {

                                    }

                                    @Override
                                    public void onLeftButtonClick() {

                                    }

                                    @Override
                                    public void onRightButtonClick() {
                                        // Only the right button acts, opening the store page in
                                        // MX_PLAYER_ON_BAZAAR_LINK; the other two callbacks do
                                        // nothing here.
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(MX_PLAYER_ON_BAZAAR_LINK));
                                        startActivity(goToMarket);
                                    }
                                });
                    }

                } else {
                    // For sounds, when no app can open the link, a toast is shown instead of the
                    // exception escaping.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(post.files.get(position).link)));
                    } catch (ActivityNotFoundException e) {
                        Toaster.toast(SoundVideoContentActivity.this, R.string.linkError, 1);
                    }

                }
            }
        });
    }
}
