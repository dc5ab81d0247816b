/*
 * Robolectric tests for drawer rows 7 to 10 and the screens behind them. Each test starts
 * MainActivity through startMain, taps a row and moves the main looper on a second so the new
 * screen is in place. Field checks are read from the app's own toast view. Outgoing results are
 * read from started intents or from the mail requests ContentServer records. install registers
 * activities with intent filters so the rate row can find a browser or the store app.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.fragments.MainFragment;
import ir.seyyedezeynab.selrovik.R;
import standin.ContentServer;

/** The drawer's last rows (Bazaar build): rate in Bazaar (7), send info (8), contact (9), about (10). */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppRun {

    /** Taps a drawer row; the screen changes after 600 ms of the main looper's clock. */
    private static void tapRow(MainActivity main, int position) {
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // One second covers the 600 ms delay with room to spare; unlike DrawerTest's tapRow, this
        // does not poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbarMainTitle)).getText().toString();
    }

    /** The text of the app's own toast (Toaster's custom view). */
    private static String toasterText() {
        // Throws NullPointerException when no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static String emptyField(MainActivity main, int label) {
        // The message template is filled with the field's label, for example the name label for
        // the first empty field.
        return main.getString(R.string.screen_field_empty, main.getString(label));
    }

    private static void fill(MainActivity main, int... ids) {
        // Each field gets "v" plus its own resource id, so the mail body can be checked field by
        // field.
        for (int id : ids) ((EditText) main.findViewById(id)).setText("v" + id);
    }

    /** Lets an app answer an intent filter, as an installed one would. */
    private static void install(String name, String action, String scheme) {
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        ComponentName component = new ComponentName(name, name + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // CATEGORY_DEFAULT is needed because implicit intents passed to startActivity only match
        // filters that include it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void rateInBazaarOpensTheStoreOrElseItsWebPage() throws Exception {
        MainActivity main = startMain();
        // checkActivities(true) makes startActivity throw when no activity matches, so the rate
        // row must find a handler for the intent it starts.
        shadowOf(app()).checkActivities(true);
        // Only a browser is installed at first, so the store intent has no handler and the web
        // intent is used.
        install("com.browser", Intent.ACTION_VIEW, "http");

        tapRow(main, 7);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.app_only_available_in_bazar), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The page address ends with the app's own package name.
        assertEquals("http://cafebazaar.ir/app/" + main.getPackageName(), web.getDataString());

        // With the store app present, the same tap now starts the store intent.
        install("com.bazaar", Intent.ACTION_EDIT, "bazaar");
        tapRow(main, 7);
        // The web intent from the first tap was already taken off the queue, so this is the second
        // tap's start.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, store.getAction());
        assertEquals("bazaar://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void sendInfoChecksItsFieldsAndMakesTheMail() throws Exception {
        MainActivity main = startMain();
        tapRow(main, 8);
        assertEquals(main.getString(R.string.selrovik_title), title(main));

        // Sending with every field empty names the name field first.
        main.findViewById(R.id.hSend).performClick();
        assertEquals(emptyField(main, R.string.selrovikName), toasterText());
        // With these five fields filled, the complaint moves to the address field and nothing is
        // started.
        fill(main, R.id.hName, R.id.hSpeaker, R.id.hSonger, R.id.hProvince, R.id.hDate);
        main.findViewById(R.id.hSend).performClick();
        assertEquals(emptyField(main, R.string.selrovikAddress), toasterText());
        // Null means no mail was started while a required field was empty.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the contact field may stay empty
        fill(main, R.id.hAddress);
        main.findViewById(R.id.hSend).performClick();
        // The mail is wrapped in a chooser; the ACTION_SEND intent itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList(main.getString(R.string.contactUs_email)), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals(main.getString(R.string.sendSelrovik), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body holds one "label : value" line per field, starting with the name and ending
        // with the address.
        assertTrue(body, body.startsWith(main.getString(R.string.selrovikName) + " : v" + R.id.hName + "\n"));
        assertTrue(body, body.endsWith(main.getString(R.string.selrovikAddress) + " : v" + R.id.hAddress + "\n"));
        // After the mail is started, idling the looper lets the screen return to MainFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
    }

    @Test
    public void contactChecksItsFieldsAndSendsThroughMailgun() throws Exception {
        MainActivity main = startMain();
        tapRow(main, 9);
        assertEquals(main.getString(R.string.contact_us_title), title(main));
        // Counted first so the wait below looks only for mail sent by this test.
        int before = server.getMailMessages().size();

        fill(main, R.id.cName, R.id.cEmail, R.id.cTitle);
        // Name, email and title are filled but the text is not, so the toast names the text field.
        main.findViewById(R.id.cSend).performClick();
        assertEquals(emptyField(main, R.string.contact_screen_text), toasterText());

        ((EditText) main.findViewById(R.id.cName)).setText("Ali");
        ((EditText) main.findViewById(R.id.cEmail)).setText("ali@mail.example");
        ((EditText) main.findViewById(R.id.cTitle)).setText("سلام");
        ((EditText) main.findViewById(R.id.cText)).setText("متن پیام");
        main.findViewById(R.id.cSend).performClick();
        // Mail goes to ContentServer through the path AppRun set in selrovik.mailgun; the test
        // polls until the count grows past before.
        List<ContentServer.MailMessage> mails = waitFor(() -> server.getMailMessages().size() > before ? server.getMailMessages() : null, 10000);
        ContentServer.MailMessage mail = mails.get(mails.size() - 1);
        // The sender combines the typed name and email as "name <email>".
        assertEquals("Ali <ali@mail.example>", mail.from);
        // trim allows whitespace around the recipient.
        assertEquals("feedback@mail.example", mail.to.trim());
        assertEquals("سلام", mail.subject);
        assertEquals("متن پیام", mail.text);
        // Basic authorization encodes "api:" plus the app's mail key, without line wraps.
        assertEquals("Basic " + Base64.encodeToString("api:YOUR_MAILGUN_API_KEY".getBytes(), Base64.NO_WRAP), mail.authorization);

        // The sent toast appears only after the server answers, so it is polled for as well.
        assertEquals(main.getString(R.string.contact_screen_sent), waitFor(() -> {
            String text = toasterText();
            return text.equals(main.getString(R.string.contact_screen_sent)) ? text : null;
        }, 10000));
        // Only the message text is checked as cleared after sending.
        assertEquals("", ((EditText) main.findViewById(R.id.cText)).getText().toString());
    }

    @Test
    public void aboutShowsItsTextAndOpensTheMakersSite() throws Exception {
        MainActivity main = startMain();
        tapRow(main, 10);
        assertEquals(main.getString(R.string.aboutus_title), title(main));
        assertEquals(main.getString(R.string.about_screen_text), ((TextView) main.findViewById(R.id.about_text)).getText().toString());

        // The logo opens the maker's page through a chooser whose EXTRA_INTENT is the VIEW intent.
        main.findViewById(R.id.about_idekLogoContainer).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent web = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.developer-studio.example", web.getDataString());
    }
}
