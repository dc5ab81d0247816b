/*
 * Shows the animated logo, then checks the app version and preloads data before opening
 * MainActivity. After clearing the cache it asks the server for version info. If the version code
 * is newer, it shows a dialog whose buttons both end the process; otherwise goToMainPage runs a
 * chain of requests (categories, then recent posts, then slider posts), each storing its result in
 * CacheHelper and starting the next only on success. Any failed request, or no connection at
 * start, shows an offline dialog whose retry restarts from the version check.
 */
package ir.selrovik.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import ir.selrovik.app.SelrovikApplication;
import ir.selrovik.app.database.DatabaseHelper;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.helpers.ConnectionHelper;
import ir.selrovik.app.models.CategoryData;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.UpdateResponse;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.utils.DialogButtonsClickListener;
import ir.talbetro.customui.utils.WidgetHelper;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends BaseActivity {

    /**
     * splashTimePassed turns true SPLASH_TIME ms after a version check that needs no update; if
     * the slider request returns before then, MainActivity waits SPLASH_TIME_HALF instead of the
     * full remainder.
     */
    public static final int SPLASH_TIME = 2000;
    public static final int SPLASH_TIME_HALF = 500;
    public static final String POST_TYPE = "virtual_selrovik";
    Handler handler = new Handler();
    boolean splashTimePassed = false;
    private boolean need = false;
    /**
     * Store link from the version response; it stays empty until a response reports a newer
     * version.
     */
    String link = "";
    boolean forcePlaying = false;
    CacheHelper cacheHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cacheHelper = new CacheHelper();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        AnimationSet set = new AnimationSet(true);
        set.setDuration(600);
        set.setStartOffset(300);
        set.addAnimation(new AlphaAnimation(0.0f, 1f));
        // The logo starts at three times its size, scaled about its own centre, and shrinks to
        // normal while fading in, over 600 ms after a 300 ms delay.
        set.addAnimation(new ScaleAnimation(3f, 1f, 3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        set.setInterpolator(new DecelerateInterpolator());
        findViewById(R.id.logo).startAnimation(set);

        DatabaseHelper db = new DatabaseHelper(SelrovikApplication.getAppContext());
        db.close();
        // The cache is cleared before any request, so anything stored in it afterwards comes from
        // this launch.
        cacheHelper.clearCache();

        if (ConnectionHelper.isOnline(this)) {
            if (checkNeedUpdate()) {
                showUpdateBox();
            }
        } else {
            showOfflineBox();
        }

    }

    /**
     * The request is asynchronous, so the value is returned before the response arrives; the real
     * outcome is handled in the callback, which opens the update dialog itself or starts
     * goToMainPage.
     */
    public boolean checkNeedUpdate() {
        ServiceHelper.getExtraInstance().getVersionInfo(new Callback<UpdateResponse>() {
            @Override
            public void failure(RetrofitError error) {
                showOfflineBox();
            }

            @Override
            public void success(UpdateResponse updateResponse, Response response) {
                // The version response is cached whether or not an update is needed.
                cacheHelper.saveUpdateResponse(updateResponse);
                if (updateResponse.lastVersionCode > SelrovikApplication.getAppVersionCode()) {
                    link = updateResponse.bazarLink;
                    showUpdateBox();
                } else {
                    // The data chain and the 2000 ms splash timer start at the same moment.
                    goToMainPage();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            splashTimePassed = true;
                        }
                    }, SPLASH_TIME);
                }
                // A play value of 1 sets forcePlaying; any other value leaves it unchanged.
                if (updateResponse.play == 1) {
                    forcePlaying = true;
                }
            }
        });
        return need;
    }

    public void getMainPagePost() {
        // Each step in this chain starts the next one only from success. A failure here ends the
        // chain with the offline box, whose retry starts it again.
        ServiceHelper.getInstance().getRecentPost(10, 1, POST_TYPE, new Callback<Posts>() {
            @Override
            public void failure(RetrofitError error) {
                showOfflineBox();
            }

            @Override
            public void success(Posts posts, Response response) {
                // Only a non-empty list is stored under "mainPage"; an empty result still moves on
                // to the slider request.
                if (posts.posts != null && posts.posts.size() > 0) {
                    cacheHelper.cachePostList("mainPage", posts);
                }
                getSliderPost();
            }
        });
    }

    public void getSliderPost() {
        ServiceHelper.getInstance().getCategoryPostsBySlug("slider", 5, 1, POST_TYPE, new Callback<Posts>() {
            @Override
            public void failure(RetrofitError error) {
                showOfflineBox();
            }

            @Override
            public void success(Posts posts, Response response) {
                // As with the main page, only a non-empty list is cached under "slider", and
                // MainActivity opens either way.
                if (posts.posts != null && posts.posts.size() > 0) {
                    cacheHelper.cachePostList("slider", posts);
                }
                final Intent in = new Intent(SplashActivity.this, MainActivity.class);
                // Example: if the slider posts arrive 800 ms after the version response,
                // splashTimePassed is still false and MainActivity starts 500 ms later, about 1300
                // ms in; if they arrive after 2000 ms, it starts at once.
                if (splashTimePassed) {
                    startActivity(in);
                    finish();
                } else {
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(in);
                                                finish();
                                            }
                                        },
                            SPLASH_TIME_HALF);
                }
            }
        });
    }

    public void goToMainPage() {
        ServiceHelper.getInstance().getAllCategories(new Callback<CategoryData>() {
            @Override
            public void failure(RetrofitError error) {
                showOfflineBox();
            }

            @Override
            public void success(CategoryData categoryData, Response response) {
                // A status other than "ok" skips saving the categories but still continues to the
                // recent posts.
                if (categoryData.status.equals("ok")) {
                    cacheHelper.saveCategory(categoryData);
                }
                getMainPagePost();
            }
        });
    }

    public void showOfflineBox() {
        WidgetHelper.showDialog(this, R.string.internet_title, R.string.internet_desc, R.string.internet_retry,
                R.string.exit_title, false, false, new DialogButtonsClickListener() {
            @Override
            public void onCloseButtonClick() {

            }

            @Override
            public void onLeftButtonClick() {
                // Retry checks the connection again and, if online, restarts from the version
                // check; if still offline, it reopens this dialog.
                if (ConnectionHelper.isOnline(SplashActivity.this)) {
                    if (checkNeedUpdate()) {
                        showUpdateBox();
                    }
                } else {
                    showOfflineBox();
                }
            }

            @Override
            public void onRightButtonClick() {
                // Exit ends the whole process with System.exit rather than only finishing this
                // activity.
                System.exit(0);
            }
        }).show();
    }

    public void showUpdateBox() {
        WidgetHelper.showDialog(this, R.string.update_title, R.string.update_desc_force, R.string.update,
                R.string.exit_title, false, false, new DialogButtonsClickListener() {
            @Override
            public void onCloseButtonClick() {

            }

            @Override
            public void onLeftButtonClick() {
                // Opens the store link from the version response, then exits the process; both
                // buttons exit, so the app cannot go on past a required update.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
                startActivity(goToMarket);
                System.exit(0);
            }

            @Override
            public void onRightButtonClick() {
                System.exit(0);
            }
        }).show();
    }
}
