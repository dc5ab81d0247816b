/*
 * Covers the pictures screen and the two activities it leads to. openPictures waits for a new
 * InstagramFragment, and loadedGrid waits for an exact item count. The grid tests check paging,
 * the SlideShowActivity counter, caption and download, including a download from a loopback server
 * that resets the connection midway. The SendNewPicture tests gather pictures from the gallery and
 * the camera, delete one, send the rest by mail and survive recreation. The last test uses the
 * shadowed ConnectivityManager to reach the retry page and the cached first page.
 */
package ir.selrovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.SendNewPicture;
import ir.selrovik.app.activity.SlideShowActivity;
import ir.selrovik.app.fragments.AddPictureDialog;
import ir.selrovik.app.fragments.InstagramFragment;
import ir.seyyedezeynab.selrovik.R;

/**
 * Data changed for a test is put back in finally, so later tests start from the same server data.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends AppRun {

    /** The drawer's pictures row, as a user taps it; the fragment is there some 600 ms later. */
    private static View openPictures(MainActivity main) throws InterruptedException {
        ListView drawer = (ListView) main.findViewById(R.id.listDrawerMenu);
        // The fragment shown before the tap is kept, so an InstagramFragment left from an earlier
        // visit is not taken for the new one.
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        drawer.performItemClick(null, 2, 2);
        Fragment shown = waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return f instanceof InstagramFragment && f != before ? f : null;
        }, 5000);
        assertNotNull("the pictures screen did not open", shown);
        return shown.getView();
    }

    private static GridView loadedGrid(View root, int items) throws InterruptedException {
        GridView grid = (GridView) root.findViewById(R.id.grid);
        // Needs the exact count, so a grid still holding an earlier page does not satisfy the
        // wait.
        assertNotNull(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == items ? grid : null, 8000));
        return grid;
    }

    private static String toast() {
        // The text of the latest toast's message view, read from the app's own toast layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** PersianTextView shows digits in Persian. */
    private static String persian(String text) {
        StringBuilder out = new StringBuilder();
        // Shifts each ASCII digit by the distance between Persian zero and '0'. For example, "41"
        // becomes Persian four then one. Other characters pass through unchanged.
        for (char c : text.toCharArray()) out.append(c >= '0' && c <= '9' ? (char) ('۰' + c - '0') : c);
        return out.toString();
    }

    @Test
    public void picturesGridPagesAndSlideShowDownloads() throws Exception {
        View root = openPictures(startMain());
        // The first page holds 15 items. Selecting index 14, the last, makes the grid add its
        // second and last page, 17 in all.
        GridView grid = loadedGrid(root, 15);
        assertEquals("تصویر ۱", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageName)).getText().toString());
        // scrolled to the end: the second (last) page is added
        grid.setSelection(14);
        loadedGrid(root, 17);

        grid.performItemClick(null, 0, 0);
        Intent show = shadowOf(app()).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
        // The started intent is only recorded, so the slide show is built from it by hand.
        SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class, show).setup().get();
        TextView counter = (TextView) slides.findViewById(R.id.counter);
        TextView caption = (TextView) slides.findViewById(R.id.pictureTitle);
        assertEquals("تصویر ۱", ((TextView) slides.findViewById(R.id.postTitle)).getText().toString());
        // The counter shows position over total in Persian digits. Paging to item 1 updates both
        // the counter and the caption.
        assertEquals("۱ / ۲", counter.getText().toString());
        assertEquals("صحن حرم", caption.getText().toString());
        ((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("۲ / ۲", counter.getText().toString());
        assertEquals("گنبد", caption.getText().toString());

        // Downloads the picture on the current page, the second one.
        slides.findViewById(R.id.downloadBtn).performClick();
        String done = slides.getString(R.string.imageDownloaderComplateOnce);
        assertNotNull(waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals(done) ? done : null, 8000));
        // The file goes under a folder named after the picture's caption and is named like the
        // picture's path on the server.
        File saved = new File(Environment.getExternalStorageDirectory(), "DownloadedImages/گنبد/22.png");
        assertTrue(saved.length() > 0);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1505 carries the same completion text as the toast.
        assertEquals(done, shadowOf(nm).getNotification(1505).extras.getString("android.text"));
        // a second tap finds the file there: no download, the notification goes
        slides.findViewById(R.id.downloadBtn).performClick();
        String before = slides.getString(R.string.imageDownloaderBeforeDownloaded);
        // The earlier toast may still be the latest, so this waits for the already-downloaded
        // text.
        assertNotNull(waitFor(() -> toast().equals(before) ? before : null, 8000));
        assertNull(shadowOf(nm).getNotification(1505));
    }

    @Test
    public void slideShowDownloadCutOffMidwayLeavesNoFileSoARetryFetchesIt() throws Exception {
        GridView grid = loadedGrid(openPictures(startMain()), 15);
        grid.performItemClick(null, 0, 0);
        Intent show = shadowOf(app()).getNextStartedActivity();
        // a server whose connections are reset after part of the picture came in
        ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread serve = new Thread(() -> {
            // For each connection: read the request, set a linger time of 0 so closing sends a
            // reset, announce 100000 bytes but send only 3000, then close after 300 ms.
            while (true) try (Socket s = cut.accept()) {
                s.getInputStream().read(new byte[4096]);
                s.setSoLinger(true, 0);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                s.getOutputStream().write(new byte[3000]);
                Thread.sleep(300);
            } catch (Exception e) {
                // Errors from each cut connection are swallowed. The loop ends only once the
                // socket has been closed in finally.
                if (cut.isClosed()) return;
            }
        });
        // A daemon thread, so it cannot keep the JVM alive if the loop never ends.
        serve.setDaemon(true);
        serve.start();
        try {
            // Only the second picture's address is pointed at the cutting server, in a copy of the
            // slide data. The original intent is kept for the retry.
            String cutData = show.getStringExtra(SlideShowActivity.EXTRA_DATA).replace(server.getBaseUrl() + "/images/22.png", "http://127.0.0.1:" + cut.getLocalPort() + "/images/22.png");
            SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class, new Intent(show).putExtra(SlideShowActivity.EXTRA_DATA, cutData)).setup().get();
            ((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(1);
            slides.findViewById(R.id.downloadBtn).performClick();
            String failed = slides.getString(R.string.imageDownloaderErrorInReceive);
            assertNotNull(waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals(failed) ? failed : null, 8000));
        } finally {
            cut.close();
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "DownloadedImages/گنبد/22.png");
        // No partial file may remain, or the retry below would find it and report it as already
        // downloaded.
        assertFalse(saved.exists());
        // tapped again once the connection holds, the picture is fetched, not taken as downloaded
        SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class, show).setup().get();
        ((ViewPager) slides.findViewById(R.id.pager)).setCurrentItem(1);
        slides.findViewById(R.id.downloadBtn).performClick();
        String done = slides.getString(R.string.imageDownloaderComplateOnce);
        // Built from the untouched intent, so this download reaches the normal test server.
        assertNotNull(waitFor(() -> toast().equals(done) ? done : null, 8000));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void postWithoutAttachmentsShowsAndSavesItsOwnImage() throws Exception {
        // The post at index 9 is the one shown as the grid's first item here. Its attachments are
        // taken out and put back in finally.
        JsonObject post = server.data().getAsJsonArray("posts").get(9).getAsJsonObject();
        JsonElement attachments = post.remove("attachments");
        try {
            GridView grid = loadedGrid(openPictures(startMain()), 15);
            grid.performItemClick(null, 0, 0);
            SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
            // Without attachments the slide show has one slide, the post's own image, with an
            // empty caption. It is saved as 21.png under the post's title.
            assertEquals("۱ / ۱", ((TextView) slides.findViewById(R.id.counter)).getText().toString());
            assertEquals("", ((TextView) slides.findViewById(R.id.pictureTitle)).getText().toString());
            slides.findViewById(R.id.downloadBtn).performClick();
            String done = slides.getString(R.string.imageDownloaderComplateOnce);
            assertNotNull(waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals(done) ? done : null, 8000));
            assertTrue(new File(Environment.getExternalStorageDirectory(), "DownloadedImages/تصویر ۱/21.png").length() > 0);
        } finally {
            post.add("attachments", attachments);
        }
    }

    @Test
    public void sendNewPicturePicksListsDeletesAndMails() throws Exception {
        View root = openPictures(startMain());
        // The floating button on the pictures screen starts SendNewPicture. The activity is built
        // from that intent and greets with addPictureToast.
        root.findViewById(R.id.floating).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        SendNewPicture send = Robolectric.buildActivity(SendNewPicture.class, open).setup().get();
        assertEquals(send.getString(R.string.addPictureToast), toast());
        ListView list = (ListView) send.findViewById(R.id.image_list);

        // sending with no picture asks for one
        send.findViewById(R.id.send_image).performClick();
        assertEquals(send.getString(R.string.add_please_select_image), toast());
        // With no picture chosen nothing is sent, only a toast.
        assertEquals(null, shadowOf(send).getNextStartedActivity());

        // gallery: the chooser's answer carries the picked picture
        send.findViewById(R.id.add_picture_button).performClick();
        // The dialog's view exists only after its fragment is shown, so waitFor polls for it
        // before the gallery button is pressed.
        waitFor(() -> send.addPictureDialog.getView(), 3000).findViewById(R.id.btnGallery).performClick();
        Intent gallery = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // The chooser wraps an image picker.
        assertEquals("image/*", ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = Uri.parse("content://media/external/images/media/41");
        // The picked content Uri comes back as the result's data.
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        // camera: the picture is in the file the app asked the camera to write
        Intent camera = camera(send);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names the output Uri. The RESULT_OK answer has no data, so the app has
        // to use the Uri it handed out.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the shot. Its name is the last segment of the output Uri, shown with Persian
        // digits.
        assertEquals(persian(shot.getLastPathSegment()), ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.image_name)).getText().toString());

        // delete the gallery picture, after the confirmation
        list.getAdapter().getView(0, null, list).findViewById(R.id.trash).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation's left button confirms, which leaves only the shot.
        confirm.findViewById(R.id.popup_leftButton).performClick();
        assertEquals(1, list.getAdapter().getCount());

        send.findViewById(R.id.send_image).performClick();
        Intent mail = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The mail goes to the app's fixed address with one attachment, the remaining shot.
        assertEquals("pictures@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertEquals(shot, files.get(0));
    }

    /** The add button's dialog, then its camera button: the camera's intent. */
    private static Intent camera(SendNewPicture send) throws InterruptedException {
        send.findViewById(R.id.add_picture_button).performClick();
        waitFor(() -> send.addPictureDialog.getView(), 3000).findViewById(R.id.btnCamera).performClick();
        // The camera's intent is the one started for a result, after the dialog button press.
        return shadowOf(send).getNextStartedActivityForResult().intent;
    }

    @Test
    public void sendNewPictureSkipsACancelledShotAndKeepsItsListWhenRecreated() throws Exception {
        // Built directly, without MainActivity. Results are delivered by calling onActivityResult
        // with AddPictureDialog's request codes.
        ActivityController<SendNewPicture> controller = Robolectric.buildActivity(SendNewPicture.class).setup();
        SendNewPicture send = controller.get();
        camera(send);
        send.onActivityResult(AddPictureDialog.REQUEST_CODE_TAKE_PICTURE_ACTIVITY, Activity.RESULT_CANCELED, null);
        // A cancelled camera result adds nothing to the list.
        assertEquals(0, ((ListView) send.findViewById(R.id.image_list)).getAdapter().getCount());

        Uri picked = Uri.parse("content://media/external/images/media/41");
        send.onActivityResult(AddPictureDialog.REQUEST_CODE_PICK_PICTURE_ACTIVITY, Activity.RESULT_OK, new Intent().setData(picked));
        Uri shot = camera(send).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // turned while the camera is open: the new activity has the list and takes the shot
        send = controller.recreate().get();
        // The recreated activity, given only RESULT_OK, still adds the shot. It therefore kept
        // both the list and the pending output Uri across recreation.
        send.onActivityResult(AddPictureDialog.REQUEST_CODE_TAKE_PICTURE_ACTIVITY, Activity.RESULT_OK, null);
        assertEquals(2, ((ListView) send.findViewById(R.id.image_list)).getAdapter().getCount());
        send.findViewById(R.id.send_image).performClick();
        ArrayList<Uri> files = shadowOf(send).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The order is kept: the gallery picture first, then the shot.
        assertEquals(Arrays.asList(picked, shot), files);
    }

    @Test
    public void offlineShowsRetryThenCachedGridGrowsByTheNextPage() throws Exception {
        MainActivity main = startMain();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is saved so it can be restored. Null makes the app see no
        // connection.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View root = openPictures(main);
        View noData = root.findViewById(R.id.noDataPageSingle);
        assertEquals(View.VISIBLE, noData.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        noData.findViewById(R.id.customNoDataPage_button).performClick();
        loadedGrid(root, 15);
        assertEquals(View.GONE, noData.getVisibility());

        // the second visit is built from the cached first page, offline too
        shadowOf(cm).setActiveNetworkInfo(null);
        ((ListView) main.findViewById(R.id.listDrawerMenu)).performItemClick(null, 0, 0);
        // Drawer row 0 replaced the pictures screen first, so this opens a new one that is built
        // from the cached first page.
        root = openPictures(main);
        GridView grid = loadedGrid(root, 15);
        // back online, the next page is added to the cached one
        shadowOf(cm).setActiveNetworkInfo(network);
        // Back online, selecting index 14 makes the grid fetch the second page and add it to the
        // cached one.
        failedNextPage(grid, 14);
        grid.setSelection(14);
        loadedGrid(root, 17);
        // Item 16, the last of the appended page, opens the slide show for the seventeenth post.
        grid.performItemClick(null, 16, 16);
        Intent show = shadowOf(app()).getNextStartedActivity();
        SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class, show).setup().get();
        assertEquals("تصویر ۱۷", ((TextView) slides.findViewById(R.id.postTitle)).getText().toString());
    }
}
