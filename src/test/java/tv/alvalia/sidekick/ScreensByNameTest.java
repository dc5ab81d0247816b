/*
 * Starts one screen at a time by class and drives it with clicks, reading what it starts, shows or
 * stores. Screens that hand off to another app do so through a chooser, so offered unwraps the
 * intent inside ACTION_CHOOSER; toast reads the text of the latest toast. The crash test swaps the
 * JVM's SecurityManager while it runs, so that System.exit throws instead of ending the test run,
 * and restores the previous manager at the end.
 */
package tv.alvalia.sidekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.Helper;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.database.ApplicationUpdateStatus;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.ExtraInfo;

/** The screens nothing in this version starts, each started by name with the extras its own getIntent gives. */
@RunWith(RobolectricTestRunner.class)
public class ScreensByNameTest extends AlvaliaRun {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent means the screen takes no extras, so a bare explicit intent for the class
        // is built.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app(), screen) : intent).setup().get();
    }

    /** The intent a chooser (Helper.createWebIntent / createEmailIntent) offers. */
    private static Intent offered(Activity activity) {
        // The chooser action is asserted first, so a screen that starts its target intent directly
        // fails here rather than on a missing extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String toast() {
        // Only the latest toast is read, so each call sees the message from the most recent
        // submit.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void aboutOpensTheMakersSite() {
        About about = start(About.class, null);
        about.findViewById(R.id.about_idekLogoContainer).performClick();
        Intent site = offered(about);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://www.developer-studio.example"), site.getData());
    }

    @Test
    public void agreementAcceptGoesToSplashAndIsRemembered() {
        AgreementActivity agreement = start(AgreementActivity.class, null);
        agreement.findViewById(R.id.agreementAcceptButtonContainer).performClick();
        assertEquals(Splash.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(agreement.isFinishing());
        // The default of true means a missing key would fail too; false is read back only once
        // accept has stored it.
        assertFalse(Helper.getSharedPreferences(agreement).getBoolean("FirstTime", true));
    }

    @Test
    public void demoFirstTimePlaysTheIntroSyncsAndGoesOnToTheHub() throws Exception {
        DemoScreen demo = start(DemoScreen.class, DemoScreen.getIntent(app(), true));
        VideoView video = (VideoView) demo.findViewById(R.id.demoVideo);
        // The video is set by raw resource URI; the next line checks that a raw resource named
        // demo exists, since the URI string alone would match even without the file.
        assertEquals("android.resource://" + app().getPackageName() + "/raw/demo", shadowOf(video).getVideoURIString());
        assertNotEquals(0, app().getResources().getIdentifier("demo", "raw", app().getPackageName()));
        // it waits for the play button; back does not leave the first-time intro
        assertEquals(View.VISIBLE, demo.findViewById(R.id.demoTopLayer).getVisibility());
        // The first-time intro ignores back, so the activity stays open.
        demo.onBackPressed();
        assertFalse(demo.isFinishing());
        demo.findViewById(R.id.demoPlayButton).performClick();
        assertEquals(View.GONE, demo.findViewById(R.id.demoTopLayer).getVisibility());
        // the video ends: the sync goes on under a progress dialog, then the hub opens
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent next = waitFor(() -> shadowOf(demo).getNextStartedActivity(), 10000);
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        // The progress dialog shown during the sync is closed by the time the hub starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(demo.isFinishing());
    }

    @Test
    public void internalWebShowsItsTitleAndPageRefreshesAndGoesBackToSplash() {
        // The page address is built from the test server's base URL; the title and loaded URL are
        // checked against the same strings passed to getIntent.
        String page = server.getBaseUrl() + "/cms/?p=1001";
        InternalWeb web = start(InternalWeb.class, InternalWeb.getIntent(app(), "سخنرانی شب جمعه", page));
        assertEquals("سخنرانی شب جمعه", ((TextView) web.findViewById(R.id.action_bar_title)).getText().toString());
        WebView view = (WebView) web.findViewById(R.id.internalWebWebView);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // Reporting 100 percent progress is what hides the progress container.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, web.findViewById(R.id.internalWebProgressContainer).getVisibility());

        // On this screen menuTextImage reloads the page, as the reload count of 1 shows.
        web.findViewById(R.id.menuTextImage).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // The right action bar button finishes the page and starts Splash.
        web.findViewById(R.id.actionBarFragmentRightButton).performClick();
        assertTrue(web.isFinishing());
        assertEquals(Splash.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseDonateOpensBazaarOrElseItsWebPage() {
        PurchaseDonate donate = start(PurchaseDonate.class, null);
        donate.findViewById(R.id.purchaseDonateButton).performClick();
        Intent bazaar = shadowOf(donate).getNextStartedActivity();
        // The first click starts ACTION_INSERT on the appBazaarVoteUrl string directly, with no
        // chooser.
        assertEquals(Intent.ACTION_INSERT, bazaar.getAction());
        assertEquals(Uri.parse(donate.getString(R.string.appBazaarVoteUrl)), bazaar.getData());

        // without Bazaar (only the system's chooser answers): its web page
        shadowOf(app()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        // CATEGORY_DEFAULT is added because implicit intents passed to startActivity are matched
        // with that category.
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(chooser, choose);
        donate.findViewById(R.id.purchaseDonateButton).performClick();
        assertEquals(Uri.parse(donate.getString(R.string.appBazaarUrl)), offered(donate).getData());
    }

    @Test
    public void sendSelrovikDataNamesTheFirstEmptyFieldThenMailsTheForm() {
        SendSelrovikData form = start(SendSelrovikData.class, null);
        // On an empty form, the toast names the first required field, the name.
        form.findViewById(R.id.sendSelrovik_submit).performClick();
        assertEquals("فیلد" + form.getString(R.string.selrovikName) + " را پرکنید", toast());
        int[] fields = {R.id.sendSelrovik_name, R.id.sendSelrovik_sokhanranName, R.id.sendSelrovik_madahHa,
                R.id.sendSelrovik_ostan, R.id.sendSelrovik_time};
        String[] values = {"هیات محبین", "حجت‌الاسلام رفیعی", "حاج محمود کریمی", "تهران", "۲۰:۰۰"};
        // Fills five fields and leaves the address empty; the next submit names the address, and
        // no mail is started while any field is missing.
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        form.findViewById(R.id.sendSelrovik_submit).performClick();
        assertEquals("فیلد" + form.getString(R.string.selrovikAddress) + " را پرکنید", toast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        // the admin's phone may stay empty
        ((EditText) form.findViewById(R.id.sendSelrovik_address)).setText("خیابان انقلاب");
        form.findViewById(R.id.sendSelrovik_submit).performClick();
        Intent mail = offered(form);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(form.getString(R.string.contactUs_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(form.getString(R.string.sendSelrovik), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Body lines take the form "label : value\n"; the empty admin phone still gives its line,
        // with nothing after the colon, before the final address line.
        assertTrue(body, body.startsWith(form.getString(R.string.selrovikName) + " : هیات محبین\n"));
        assertTrue(body, body.endsWith(form.getString(R.string.heyatadmin) + " : \n" + form.getString(R.string.selrovikAddress) + " : خیابان انقلاب\n"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void updateOffersTheStoredMarketLinkAndSkipIsRemembered() {
        // Stored before the screen starts, and the screen reads it: these version codes give the
        // optional description asserted below.
        ExtraInfo info = new ExtraInfo();
        info.lastVersionCode = 2;
        info.minLiveVersionCode = 1;
        info.bazar = "bazaar://details?id=ir.seyyedezeynab.selrovik";
        info.alvalia = server.getBaseUrl() + "/market/alvalia";
        DataBaseAccess.getInstance().insert(ExtraInfo.class, info);

        UpdateActivity update = start(UpdateActivity.class, null);
        assertEquals(update.getString(R.string.ui2_update_optional_description),
                ((TextView) update.findViewById(R.id.updateActivityDescription)).getText().toString());
        update.findViewById(R.id.updateActivityUpdateButton).performClick();
        // The update button offers the stored bazar link, not the alvalia one.
        assertEquals(Uri.parse(info.bazar), offered(update).getData());
        update.findViewById(R.id.updateActivitySkipButton).performClick();
        assertTrue(update.isFinishing());
        // Skip stores OPTIONAL_SKIPPED_BY_USER, which is read back through Helper.
        assertEquals(ApplicationUpdateStatus.OPTIONAL_SKIPPED_BY_USER, Helper.getApplicationVersionUpdateStatus(update));
    }

    @Test
    public void uncaughtExceptionOpensTheCrashReportWhoseSendMailsTheDetailAndEndsTheApp() {
        About screen = start(About.class, null);
        SecurityManager before = System.getSecurityManager();
        // the code ends the process with System.exit(0): here that call is stopped and reported
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            try {
                // Calls the app's default handler on this thread. It starts CrashReport and then
                // calls System.exit, which the manager turns into the caught exception, so the
                // started intent can still be read afterwards.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
                fail("the app was not ended");
            } catch (SecurityException ended) {
                assertEquals("exit 0", ended.getMessage());
            }
            Intent report = shadowOf(screen).getNextStartedActivity();
            assertEquals(CrashReport.class.getName(), report.getComponent().getClassName());
            String detail = report.getStringExtra("CRASH_DETAIL");
            // The detail starts with the exception's toString and also holds device lines such as
            // "Brand: ".
            assertTrue(detail, detail.startsWith("java.lang.IllegalStateException: boom") && detail.contains("Brand: "));

            CrashReport crash = start(CrashReport.class, report);
            try {
                // Send also calls System.exit after offering the mail, so the same exception is
                // expected here.
                crash.findViewById(R.id.crashReportSendButton).performClick();
                fail("the app was not ended");
            } catch (SecurityException ended) {
                assertEquals("exit 0", ended.getMessage());
            }
            Intent mail = offered(crash);
            assertEquals(crash.getString(R.string.crash_report), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // The mail body is exactly the detail that arrived in CRASH_DETAIL.
            assertEquals(detail, mail.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(crash.isFinishing());
        } finally {
            // Restored in finally, so a failed assertion does not leave exit blocked for later
            // tests.
            System.setSecurityManager(before);
        }
    }
}
