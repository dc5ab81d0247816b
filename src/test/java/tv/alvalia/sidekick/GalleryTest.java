/*
 * Covers the gallery tab and the picture sending screen. openGallery starts from Splash, so the
 * hub comes from a real sync, then taps the gallery tab. The first test checks the gallery titles,
 * one gallery's images, the download of all of them with its toast and notification, and the slide
 * show's single download, share and back. The second test fills SendInstaPicture's name and two
 * picture slots through ACTION_PICK results and checks the ACTION_SEND_MULTIPLE mail. Every
 * activity the app starts is captured from the shadows and built by the test itself.
 */
package tv.alvalia.sidekick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import ir.seyyedezeynab.selrovik.R;
import tv.alvalia.AlvaliaRun;
import tv.alvalia.base.BaseActivity;

/** Hub page 5, the gallery: galleries newest first, a gallery's images, its download, the slide show; and sending pictures. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AlvaliaRun {

    /** The start (Splash syncs, the hub opens), then the gallery tab as a user taps it. */
    static BaseActivity openGallery() throws InterruptedException {
        // Splash is started without an intent, so the hub's intent is read from the application's
        // started activities once the sync finishes, within 10000 ms.
        Robolectric.buildActivity(Splash.class).setup();
        Intent hub = waitFor(() -> shadowOf(app()).getNextStartedActivity(), 10000);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, hub).setup().get();
        settle(500);
        activity.findViewById(R.id.llTabbedFragmentGallery).performClick();
        return activity;
    }

    /**
     * NATIVE graphics mode gives bitmaps real pixels, which the downloads and the share step need
     * when they read and write images.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleriesNewestFirstImagesDownloadAndSlideShowShare() throws Exception {
        BaseActivity hub = openGallery();
        GridView galleries = (GridView) hub.findViewById(R.id.gridViewGallery);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < galleries.getAdapter().getCount(); i++) {
            titles.add(((TextView) galleries.getAdapter().getView(i, null, galleries).findViewById(R.id.txtViewGalleryTitle)).getText().toString());
        }
        assertEquals(Arrays.asList("نذری", "پیاده‌روی اربعین", "مراسم شب اول محرم"), titles);

        // The click passes a null view, so the item listener must rely on the position alone;
        // position 2 is the third gallery in the grid.
        galleries.performItemClick(null, 2, 2);
        Intent open = shadowOf(hub).getNextStartedActivity();
        GalleryItemActivity gallery = Robolectric.buildActivity(GalleryItemActivity.class, open).setup().get();
        settle(300);
        assertEquals("مراسم شب اول محرم", ((TextView) gallery.findViewById(R.id.action_bar_title)).getText().toString());
        GridView images = (GridView) gallery.findViewById(R.id.gridViewGallerySubGrid);
        assertEquals(3, images.getAdapter().getCount());

        // the action bar's button downloads every image of the gallery, with its notification
        gallery.findViewById(R.id.menuTextImage).performClick();
        // The folder is named after the gallery's title, inside an app folder under external
        // storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "بچه های هیات/مراسم شب اول محرم");
        // waitFor keeps polling while the lambda returns null, so the ternary maps a toast that
        // does not match to null until the completion toast shows or 10000 ms pass.
        assertNotNull(waitFor(() -> "دانلود های شما انجام شد".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10000));
        // TreeSets compare the file names regardless of the order folder.list returns them in. A
        // missing folder makes list() return null, which fails in asList.
        assertEquals(new TreeSet<>(Arrays.asList("131.png", "132.png", "133.png")), new TreeSet<>(Arrays.asList(folder.list())));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is expected to be the completion one.
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("دانلود به اتمام رسید", done.extras.getString(Notification.EXTRA_TEXT));

        // an image opens the slide show at it (the newest image first): its page, its download
        images.performItemClick(null, 1, 1);
        settle(300);
        assertEquals("عزاداران", ((TextView) gallery.findViewById(R.id.action_bar_title)).getText().toString());
        View download = gallery.findViewById(R.id.menuSaveImageInGallery);
        assertTrue(download.isShown());
        assertEquals("⇩", ((TextView) download).getText().toString());
        download.performClick();
        assertNotNull(waitFor(() -> "عکس دانلود شد".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10000));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "بچه های هیات/عزاداران/132.png").exists());
        // A second download of the same image finds the file already saved and shows a different
        // toast.
        download.performClick();
        assertNotNull(waitFor(() -> "شما این فایل را دانلود کرده اید".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 10000));

        // share: the shown image, marked, from the media store
        String shown = ((tv.alvalia.model.GalleryEntity) open.getExtras().get("data")).getImages().get(1).getBigImageUrl();
        // Sharing reads the cached big image, so the test waits up to 8000 ms until the disk cache
        // holds that URL's file.
        assertNotNull(waitFor(() -> ImageLoader.getInstance().getDiscCache().get(shown).exists() ? true : null, 8000));
        // no media store runs under Robolectric: its inserts are recorded, the pictures written here
        ShadowContentResolver media = shadowOf(gallery.getContentResolver());
        // Insert ids start at 1, so the first insert gets the URI ending in 1 and the second the
        // URI ending in 2, matching the two streams registered below.
        media.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream copied = new ByteArrayOutputStream(), marked = new ByteArrayOutputStream();
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), copied);
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), marked);
        gallery.findViewById(R.id.menuTextImage).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("عزاداران", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // the cached picture went in first, the marked one second, and the second is shared
        assertEquals(2, media.getInsertStatements().size());
        assertTrue(copied.size() > 0 && marked.size() > 0);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // back closes the slide show: the gallery's title and download-all button again
        gallery.onBackPressed();
        settle(300);
        assertEquals("مراسم شب اول محرم", ((TextView) gallery.findViewById(R.id.action_bar_title)).getText().toString());
        // Leaving the slide show hides the single download button again.
        assertEquals(View.GONE, gallery.findViewById(R.id.menuSaveImageInGallery).getVisibility());
    }

    @Test
    public void sendPicturesMailsTheNameAndThePickedPictures() throws Exception {
        BaseActivity hub = openGallery();
        hub.findViewById(R.id.sendpicture).performClick();
        SendInstaPicture send = Robolectric.buildActivity(SendInstaPicture.class, shadowOf(hub).getNextStartedActivity()).setup().get();

        // no name, or no first picture: it asks for both and sends nothing
        send.findViewById(R.id.sendSelrovik_submit).performClick();
        // With both the name and the first picture empty, submit only shows the pickone toast.
        assertEquals(send.getString(R.string.pickone), ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.sendSelrovik_name)).setText("هیات محبین");
        send.findViewById(R.id.sendSelrovik_submit).performClick();
        // A name alone is still not enough, and no activity is started.
        assertEquals(null, shadowOf(send).getNextStartedActivity());

        // pictures 1 and 3 picked from the gallery
        Uri first = picture(send, "a.png"), third = picture(send, "c.png");
        pick(send, R.id.picture1, first);
        pick(send, R.id.picture3, third);
        // Each picked slot changes its own texts, here text1 and picture_icon3, while slot 2,
        // never picked, keeps its select label.
        assertEquals(send.getString(R.string.selected), ((TextView) send.findViewById(R.id.text1)).getText().toString());
        assertEquals(send.getString(R.string.check), ((TextView) send.findViewById(R.id.picture_icon3)).getText().toString());
        assertEquals(send.getString(R.string.select), ((TextView) send.findViewById(R.id.text2)).getText().toString());

        send.findViewById(R.id.sendSelrovik_submit).performClick();
        Intent mail = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(send.getString(R.string.contactUs_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("هیات محبین", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The streams hold only the picked slots, in slot order, with the empty second slot left
        // out.
        assertEquals(Arrays.asList(first, third), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Writes a 4x4 ARGB bitmap as PNG, where the quality of 100 has no effect, into the cache dir.
     * The stream is closed before the file URI is returned.
     */
    private static Uri picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The slot's button opens the gallery's picker; the picker answers with the picture. */
    private static void pick(SendInstaPicture send, int slot, Uri picture) {
        send.findViewById(slot).performClick();
        // The picker was started for a result. receiveResult hands the result back through that
        // intent's request code, with the picture URI as its data.
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
    }
}
