/*
 * Crash screen. createIntent turns a throwable into a detail string carried as an extra. The send
 * button opens an email to the contact address with that detail, then finishes and ends the whole
 * process. Backing out also ends the process, so the app never resumes from this screen.
 */
package tv.alvalia.sidekick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class CrashReport extends FragmentActivity
{

    private static final String CRASH_DETAIL = "CRASH_DETAIL";

    public static Intent createIntent(Activity context, Throwable throwable)
    {
        Intent intent = new Intent(context, CrashReport.class);
        intent.putExtra(CRASH_DETAIL, Helper.createCrashDetail(context, throwable));

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // CLEAR_TOP finishes any activities stacked above an existing CrashReport instead of
        // adding a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crash_report);
        Helper.getInstance().setPersianFont(this);
        Helper.getInstance().setCustomFont(this, R.id.crashReportIcon);

        findViewById(R.id.crashReportSendButton).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final Intent intent = Helper.createEmailIntent(getString(R.string.contactUs_email), getString(R.string.crash_report),
                        getIntent().getStringExtra(CRASH_DETAIL));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent); 

                finish();
                overridePendingTransition(R.anim.back_to_system, R.anim.turn_off);
                // This runs after startActivity has handed off the email intent, so the report is
                // passed on before the process ends.
                System.exit(0);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        System.exit(0);
    }

}
