/*
 * Plays a bundled intro video and closes once every pending job has finished. The jobs are the
 * video alone, or, on a first-time run with a network connection, the video plus an Updater run.
 * raiseSemaphore is the shared counter that both jobs report to. When the count reaches jobsCount,
 * it dismisses any progress dialog and calls finishDemo, which sends a first-time user on to the
 * main screen or Splash. A first-time run waits for a tap on the blinking play button and ignores
 * Back, while a repeat viewing starts playing at once.
 */
package tv.alvalia.sidekick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticActivity;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.connectivity.Updater;
import tv.alvalia.database.DataBaseAccess;

public class DemoScreen extends AnalyticActivity
{

    private static final String FIRST_TIME_INTRO = "FirstTime";

    private int semaphore = 0;
    private int jobsCount;
    private boolean firstTimeIntro;
    private ProgressDialog dialog;

    /**
     * onCreate reads this extra through getExtras without a null check, so the activity should be
     * started with an intent built here.
     */
    public static Intent getIntent(Context context, boolean firstTimeIntro)
    {
        Intent intent = new Intent(context, DemoScreen.class);

        intent.putExtra(FIRST_TIME_INTRO, firstTimeIntro);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);

        firstTimeIntro = getIntent().getExtras().getBoolean(FIRST_TIME_INTRO);

        if (firstTimeIntro && Helper.isOnline(this))
        {
            // Two jobs here, the update and the video; offline or repeat runs count only the
            // video.
            jobsCount = 2;
            Updater updater = new Updater(this, false, false, false, false, false);
            updater.setOnUpdaterFinishListener(new Updater.IUpdaterFinishedListener()
            {
                public void afterFinished(String result)
                {
                    // The update reports with no delay and no dialog; it only counts toward
                    // jobsCount.
                    raiseSemaphore(false, false);
                }
            });
            updater.execute();
        }
        else
        {
            jobsCount = 1;
        }

        final VideoView videoHolder = (VideoView) findViewById(R.id.demoVideo);
        videoHolder.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/demo"));
        videoHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            public void onCompletion(MediaPlayer mp)
            {
                // Video completion asks for a finish delayed by one second and, if the update is
                // still running, a progress dialog.
                raiseSemaphore(true, true);
            }
        });

        // fonts
        Helper.getInstance().setPersianFont(this, R.id.demoPlayComment);
        final TextView demoText = (TextView) findViewById(R.id.demoPlayButton);
        Helper.getInstance().setCustomFont(this, demoText);

        // blinking effect of play button
        Animation anim = new AlphaAnimation(1.0f, 0.4f);
        // Alpha swings from 1.0 to 0.4 over 600 ms after a 1 s start offset and reverses forever,
        // so the play text pulses.
        anim.setDuration(600);
        anim.setStartOffset(1000);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            anim.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
        }
        demoText.startAnimation(anim);

        final LinearLayout demoTopLayer = (LinearLayout) findViewById(R.id.demoTopLayer);

        demoText.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                startVideo(videoHolder, demoText, demoTopLayer);
            }
        });

        Helper.createButtonTouchListener(getResources(), demoText);

        if (!firstTimeIntro)
        {
            startVideo(videoHolder, demoText, demoTopLayer);
        }

    }

    final void startVideo(VideoView videoHolder, TextView demoText, final LinearLayout demoTopLayer)
    {
        videoHolder.start();
        // Stops the pulse and hides the top layer that covers the video.
        demoText.clearAnimation();
        demoTopLayer.setVisibility(View.GONE);
    }

    public void onBackPressed()
    {
        if (!firstTimeIntro)
        {
            super.onBackPressed();
        }
    }

    final synchronized void raiseSemaphore(boolean delayedFinish, boolean showProgress)
    {
        semaphore++;

        // Example: on an online first run where the video ends first, semaphore becomes 1 of 2 and
        // the dialog appears. The update then makes it 2, so the dialog is dismissed and
        // finishDemo runs at once. If the update ends first, no dialog is shown, and the video's
        // call finishes after 1000 ms.
        if (semaphore == jobsCount)
        {
            if (dialog != null)
            {
                dialog.dismiss();
            }

            if (delayedFinish)
            {
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        finishDemo();
                    }
                }, 1000);
            }
            else
            {
                finishDemo();
            }
        }
        else if (showProgress)
        {
            dialog = Helper.createProgressDialog(this, null);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    final void finishDemo()
    {
        // if it is first time go to main page
        if (firstTimeIntro)
        {
            // Picks BaseActivity when at least one featured program is stored, and Splash
            // otherwise.
            if (DataBaseAccess.getInstance().findFeaturedPrograms(false).size() > 0)
            {
                startActivity(new Intent(this, BaseActivity.class));

            }
            else
            {
                startActivity(new Intent(this, Splash.class));
            }
        }

        finish();
    }
}
