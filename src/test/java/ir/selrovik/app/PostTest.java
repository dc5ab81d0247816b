/*
 * Robolectric tests of the single post screen, each reached from MainActivity and served by the
 * server from AppRun. openPost taps a main-list row. next pops the launch that tap recorded and
 * builds the named activity from it, and loaded waits until the post body has views. The tests
 * check the post's fields, the comment screen and its form, the sound and video lists with
 * sharing, the rating box counted over repeated visits, and the retry page shown offline. The
 * comment test trims what it added in a finally block, because the server's data outlives a single
 * test.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.selrovik.app.activity.CommentActivity;
import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.SingleActivity;
import ir.selrovik.app.activity.SoundVideoContentActivity;
import ir.seyyedezeynab.selrovik.R;

/**
 * Every test enters through startMain and the main list, so each post is reached the way a user
 * taps to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends AppRun {

    /** Taps the main list's row (row 0 is the slider; posts follow newest first, 101 at row 1). */
    private static SingleActivity openPost(MainActivity main, int row) throws InterruptedException {
        // The click passes the adapter's own id for the row, so the main list's listener gets the
        // same position and id a real tap would give.
        ListView list = (ListView) main.findViewById(R.id.mainList);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        // Under Robolectric the list only records an intent, and next turns it into a running
        // SingleActivity. The returned screen has been created, but its content may still be
        // loading.
        return next(SingleActivity.class);
    }

    private static SingleActivity loaded(SingleActivity post) throws InterruptedException {
        ViewGroup body = (ViewGroup) post.findViewById(R.id.multiTextSection);
        // The supplier yields the body only once it holds a child view, so a null result means the
        // body stayed empty for the whole wait. Callers that read the post's text wrap openPost in
        // this.
        assertNotNull("the post did not load", waitFor(() -> body.getChildCount() > 0 ? body : null, 8000));
        return post;
    }

    private static String text(View root, int id) {
        // The id must name a TextView under root; otherwise the cast or the null lookup throws,
        // and the test errors instead of failing an assertion.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Going through the window's decor view covers the whole screen, toolbar included.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one launch
        // in order. A launch left unconsumed would be handed to the next caller instead of the one
        // expected.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Comparing class names makes a wrong launch fail here with both names shown. If nothing
        // was launched, the intent is null and this line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume with the recorded intent, so
        // its extras reach the screen as in the app.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String toast() {
        // Reads the message view of the app's toast layout; it throws if no toast has been shown
        // yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static void fill(CommentActivity comments, String name, String email, String message) {
        // the rows' texts carry the id commentMsg too: look in the form only
        View form = comments.findViewById(R.id.commentSection);
        ((EditText) form.findViewById(R.id.commentName)).setText(name);
        ((EditText) form.findViewById(R.id.commentEmail)).setText(email);
        ((EditText) form.findViewById(R.id.commentMsg)).setText(message);
        // The click runs the form's own checks and request, so callers wait for the toast or the
        // list afterwards.
        form.findViewById(R.id.sendCommentBtn).performClick();
    }

    @Test
    public void postShowsItselfAndItsCommentsTakeANewOne() throws Exception {
        // This is the live JsonArray the server answers from, so a comment the app posts appears
        // in it, and the finally block can trim it back to had entries.
        JsonArray stored = server.data().getAsJsonArray("posts").get(2).getAsJsonObject().getAsJsonArray("comments");
        int had = stored.size(); // 1, and any that another test class left
        try {
            // Row 3 holds posts[2] of the server data, the post whose comments were just counted;
            // the body check below reads its content from the same entry.
            SingleActivity post = loaded(openPost(startMain(), 3));
            assertEquals("شعر علقمه", text(post, R.id.toolbarMainTitle));
            assertEquals("۲۰۱۶/۱۰/۰۷", text(post, R.id.dateText));
            assertEquals("شعر", text(post, R.id.tagText));
            ImageView image = (ImageView) post.findViewById(R.id.sliderImage);
            assertEquals(View.VISIBLE, image.getVisibility());
            assertNotNull("the post's image did not load", waitFor(image::getDrawable, 8000));
            TextView body = (TextView) ((ViewGroup) post.findViewById(R.id.multiTextSection)).getChildAt(0);
            String content = server.data().getAsJsonArray("posts").get(2).getAsJsonObject().get("content").getAsString();
            assertEquals(Html.fromHtml(content).toString(), body.getText().toString());
            // The count is shown as one Persian digit. Adding had to the Persian zero gives, for
            // had 1, the digit one; this holds only while had stays under ten.
            assertEquals(String.valueOf((char) ('۰' + had)), text(post, R.id.commentsCount));

            post.findViewById(R.id.commentSection).performClick();
            CommentActivity comments = next(CommentActivity.class);
            ListView list = (ListView) comments.findViewById(R.id.commentList);
            // Before anything is sent, the list shows exactly the comments the server holds for
            // this post.
            assertEquals(had, list.getAdapter().getCount());
            assertEquals("علی", text(list.getAdapter().getView(0, null, list), R.id.nameProfile));

            // An empty name is rejected with the field-empty string, formatted with the name
            // field's label.
            fill(comments, "", "reza@mail.example", "سلام");
            assertEquals(comments.getString(R.string.screen_field_empty, comments.getString(R.string.comment_screen_name)), toast());
            fill(comments, "رضا", "reza@mail.example", "یادش بخیر");
            // The new row appears at index had only after the server has answered, so the count is
            // polled rather than read at once.
            assertNotNull(waitFor(() -> list.getAdapter().getCount() == had + 1 ? list : null, 8000));
            assertEquals(comments.getString(R.string.comment_screen_sent), toast());
            assertEquals("یادش بخیر", text(list.getAdapter().getView(had, null, list), R.id.commentMsg));
            // After a successful send the message field of the form is emptied.
            assertEquals("", text(comments.findViewById(R.id.commentSection), R.id.commentMsg));
            // The server kept the message at the end of its array, the same place the list shows
            // it.
            assertEquals("یادش بخیر", stored.get(had).getAsJsonObject().get("content").getAsString());

            // the server refuses a blank name: nothing is added
            fill(comments, " ", "reza@mail.example", "دوباره");
            String error = comments.getString(R.string.serverError);
            // A single space gets past the empty-field check, so a request is made and the error
            // toast comes only with the reply; the poll waits for that text.
            assertNotNull(waitFor(() -> toast().equals(error) ? error : null, 8000));
            // The refused comment adds no row, so the count stays where the accepted one left it.
            assertEquals(had + 1, list.getAdapter().getCount());
        } finally {
            while (stored.size() > had) stored.remove(had);
        }
    }

    @Test
    public void soundAndVideoListsOpenTheirLinksAndShareNamesThem() throws Exception {
        MainActivity main = startMain();
        // Row 5 opens a post with sounds but no videos, so its video button is hidden.
        SingleActivity post = loaded(openPost(main, 5));
        assertEquals(View.GONE, post.findViewById(R.id.videos).getVisibility());
        post.findViewById(R.id.toolbarShareIcon).performClick();
        // The share button starts a chooser; the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the title and a blank line. It then lists each sound as its
        // name on one line and its full link on the next, and it ends with the app's store link.
        assertTrue(shared, shared.startsWith("مداحی شب اول\n\nفایل‌های صوتی مداحی"));
        assertTrue(shared, shared.contains("مداحی شب دوم\n" + server.getBaseUrl() + "/media/105-2.mp3\n"));
        assertTrue(shared, shared.endsWith("bazaar://details?id=ir.seyyedezeynab.selrovik"));

        post.findViewById(R.id.sounds).performClick();
        SoundVideoContentActivity sounds = next(SoundVideoContentActivity.class);
        assertEquals(sounds.getString(R.string.sound), text(sounds, R.id.toolbarMainTitle));
        ListView list = (ListView) sounds.findViewById(R.id.listView);
        assertEquals("مداحی شب دوم", text(list.getAdapter().getView(1, null, list), R.id.qualityText));
        // Row 1 is the second sound, the one whose link appeared in the shared text; tapping it
        // hands that URL to an ACTION_VIEW intent.
        list.performItemClick(null, 1, 0);
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(server.getBaseUrl() + "/media/105-2.mp3", play.getDataString());
        // no app on the device opens the link
        shadowOf(app()).checkActivities(true);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, and the app answers with the link-error toast.
        list.performItemClick(null, 0, 0);
        assertEquals(sounds.getString(R.string.linkError), toast());
        // Checking is switched back off, so later launches in this test are recorded without a
        // resolving activity.
        shadowOf(app()).checkActivities(false);

        // Row 7 is a post with videos; reusing main means the same main list serves this second
        // post.
        post = loaded(openPost(main, 7));
        post.findViewById(R.id.videos).performClick();
        SoundVideoContentActivity videos = next(SoundVideoContentActivity.class);
        assertEquals(videos.getString(R.string.videos), text(videos, R.id.toolbarMainTitle));
        ListView videoList = (ListView) videos.findViewById(R.id.listView);
        // without MX Player the app offers its page on the market
        videoList.performItemClick(null, 0, 0);
        // No launch is recorded for the video here; the dialog's right button opens the player's
        // store page instead.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(videos.getString(R.string.mxplayertitle), text(ask.getWindow().getDecorView(), R.id.popup_title));
        ask.findViewById(R.id.popup_rightButton).performClick();
        assertEquals("http://cafebazaar.ir/app/com.mxtech.videoplayer.ad/", shadowOf(app()).getNextStartedActivity().getDataString());
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // Installing a package of that name in the shadow package manager satisfies the app's
        // check, so the same row then goes straight to the video link.
        shadowOf(app().getPackageManager()).installPackage(mx);
        videoList.performItemClick(null, 0, 0);
        assertEquals(server.getBaseUrl() + "/media/107.mp4", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingBoxComesAfterThreeVisitsAgainAfterLaterNeverAfterRating() throws Exception {
        MainActivity main = startMain();
        // Every visit reopens row 8, so the visit count grows by one each time; only this first
        // visit waits for the content.
        SingleActivity first = loaded(openPost(main, 8));
        // the post's icon rows: icon_field holds two icon/text pairs
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.iconFontSection)).getChildCount());
        openPost(main, 8);
        openPost(main, 8);
        // Three visits show no dialog at all.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        SingleActivity fourth = openPost(main, 8);
        // The fourth visit shows the rating box as soon as the activity is set up, without
        // waiting.
        Dialog vote = ShadowDialog.getLatestDialog();
        assertEquals(fourth.getString(R.string.vote_title), text(vote.getWindow().getDecorView(), R.id.popup_title));
        // The left button postpones the box: counting starts again instead of stopping.
        vote.findViewById(R.id.popup_leftButton).performClick();

        for (int visit = 1; visit <= 3; visit++) openPost(main, 8);
        // Three visits after postponing still show nothing, so the total of shown dialogs stays at
        // one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        openPost(main, 8);
        // The fourth visit after postponing brings the box back, as the first round did.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_rightButton).performClick();
        // The right button sends an ACTION_EDIT to the store details URI of this package.
        Intent bazaar = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, bazaar.getAction());
        assertEquals("bazaar://details?id=ir.seyyedezeynab.selrovik", bazaar.getDataString());
        for (int visit = 1; visit <= 4; visit++) openPost(main, 8);
        // After rating, four more visits, enough to reach the usual threshold, add no dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void offlinePostShowsRetryPage() throws Exception {
        MainActivity main = startMain();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With a null active network the post shows its no-data page; the real info is kept so it
        // can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        SingleActivity post = openPost(main, 1);
        View noData = post.findViewById(R.id.noDataPageSingle);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // Half a second passes so that any load started anyway would have time to fill the body,
        // which must stay empty.
        settle(500);
        assertEquals(0, ((ViewGroup) post.findViewById(R.id.multiTextSection)).getChildCount());
        // The network is restored before the retry tap, so the retry finds a connection.
        shadowOf(cm).setActiveNetworkInfo(network);
        noData.findViewById(R.id.customNoDataPage_button).performClick();
        // The retry fills the same activity instance in place.
        loaded(post);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("شعر آغاز محرم", text(post, R.id.toolbarMainTitle));
        assertEquals("اسلایدر، شعر", text(post, R.id.tagText));
    }
}
