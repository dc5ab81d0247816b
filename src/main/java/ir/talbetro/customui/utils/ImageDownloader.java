/*
 * Downloads one image URL on a background thread into an external-storage folder named by a
 * resource prefix and a title, while a notification shows progress. onPreExecute posts a
 * notification at 0%, doInBackground streams the file and publishes percentages that
 * onProgressUpdate pushes into the same notification id, and onPostExecute reports the returned
 * message according to reportMode. The message is one of several string resources, and success is
 * told apart only by matching the completion text. A file that already exists is not fetched
 * again.
 */
package ir.talbetro.customui.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader extends AsyncTask<Void, Integer, String> {

	private Activity activity;
	private String title;
	private NotificationManager mNotifyManager;
	/**
	 * Notification id; every update and cancel uses it, so one notification is replaced rather
	 * than new ones piling up.
	 */
	int id = 0;
	private NotificationCompat.Builder mBuilder;
    int reportMode;
    String path;
    String imageName;
    String imageURL;

    public ImageDownloader() {
    }

    /**
     * imageName is the text after the last "/", e.g. "a/b/pic.jpg" gives "pic.jpg". With no "/" it
     * is the whole URL. reportMode picks what onPostExecute reports.
     */
    public ImageDownloader(int reportMode, Activity activity, int id, String url, String title) {
        this.activity = activity;
        this.id = id;
        this.imageURL = url;
        int start = this.imageURL.lastIndexOf("/") + 1;
        int len = this.imageURL.length();
        imageName = this.imageURL.substring(start, len);
        this.reportMode = reportMode;
        this.title = title;
        // Only a starting value: doInBackground replaces path before any use.
        path = activity.getFilesDir().getPath();
        mNotifyManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This single builder is kept and reused by every later callback, which changes only its
        // text and progress bar.
        mBuilder = new NotificationCompat.Builder(activity);
        mBuilder.setContentTitle(activity.getResources().getString(R.string.imageDownloaderDownload));
        mBuilder.setContentText(activity.getResources().getString(R.string.imageDownloaderDownloading))
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    @Override
    protected String doInBackground(Void... unused) {
        try {
            // The folder becomes root + "/" + prefix + "/" + title + "/", e.g. title "cats" gives
            // ".../<prefix>/cats/". If that fails the not-supported message is returned, and if
            // even that string can't be read, the receive-error message is.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + activity.getResources().getString(R.string.imageDownloaderPreWord) + "/" + title + "/";
        } catch (Exception e) {
            try {
                Log.e("Error in  ", e + "");
                return activity.getResources().getString(R.string.imageDownloaderNotSupportSDCart);
            } catch (Exception e2) {
                Log.e("Error in saving images", e2 + "");
                return activity.getResources().getString(R.string.imageDownloaderErrorInReceive);
            }
        }
        try {
            File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + activity.getResources().getString(R.string.imageDownloaderPreWord));
            File pathFile = new File(path);
            File file=new File(pathFile,imageName);
            // The folder must be the prefix folder or lie under it, and the file must lie strictly
            // inside the folder; a title such as "../x" or a name resolving outside is rejected
            // before anything is created or downloaded.
            if (!isWithin(baseDir, pathFile, true) || !isWithin(pathFile, file, false)) {
                Log.e("Error in saving images", "invalid path : " + file.getPath());
                return activity.getResources().getString(R.string.imageDownloaderErrorInReceive);
            }

            // The result is not checked; if the folder can't be made, opening the output stream
            // throws and the outer catch returns the error message.
            pathFile.mkdirs();
            Log.e("     file path      ", "imageName : " + imageName + "  path : " + path + " ****" + file.getPath());
            // An existing file counts as done and returns the already-downloaded message with no
            // network access.
            if (!file.exists()) {
                Log.e("Start to download ", imageURL);

                URLConnection connection = new URL(imageURL).openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file; the streams are closed either way
                try (InputStream input = new BufferedInputStream(connection.getInputStream());
                     FileOutputStream output = new FileOutputStream(file)) {

                    // Bytes are copied in 1 KB chunks; read returns -1 at end of stream and may
                    // fill less than the whole buffer.
                    byte data[] = new byte[1024];


                    long total = 0;

                    int count;
                    while ((count = input.read(data)) != -1) {
                        // total is a long so total * 100 can't overflow int; e.g. 512 of 2048
                        // bytes publishes 25.
                        total += count;
                        // publishing the progress....
                        publishProgress((int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                } catch (IOException e) {
                    // A part-written file would pass for a finished download next time.
                    file.delete();
                    // Rethrowing sends the failure to the outer catch, which logs it and returns
                    // the receive-error message.
                    throw e;
                }

                return activity.getResources().getString(R.string.imageDownloaderComplateOnce);
            } else {
                return activity.getResources().getString(R.string.imageDownloaderBeforeDownloaded);
            }

        } catch (Exception e) {
            // Every failure, including network and file errors, ends here as the receive-error
            // message.
            Log.e("Error in saving images", e + "");

            return activity.getResources().getString(R.string.imageDownloaderErrorInReceive);
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator added to the
     * base stops "/a/bc" from counting as inside "/a/b"; allowSame lets a path equal to the base
     * pass.
     */
    private static boolean isWithin(File base, File target, boolean allowSame) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (allowSame && targetPath.equals(basePath)) {
            return true;
        }
        return targetPath.startsWith(basePath + File.separator);
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        // Mode 0 shows completion in the notification only on success, removes it otherwise, and
        // toasts the message either way. Mode 1 returns at once and leaves the notification as
        // last updated; modes other than 0, 1 and 2 do nothing here.
        if (reportMode == 0) {
            if (message.equals(activity.getResources().getString(R.string.imageDownloaderComplateOnce))) {
                mBuilder.setContentText(activity.getResources().getString(R.string.imageDownloaderComplateOnce));
                // Removes the progress bar
                mBuilder.setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());

            } else {
                mNotifyManager.cancel(id);
            }
            Toaster.toast(activity, message, Toast.LENGTH_LONG);

        }else if (reportMode == 1) {
            return;
        }

        // Mode 2 marks the notification complete and toasts the completion text whatever message
        // came back.
        if (reportMode == 2) {
            mBuilder.setContentText(activity.getResources().getString(R.string.imageDownloaderComplateOnce));
            // Removes the progress bar
            mBuilder.setProgress(0, 0, false);
            mNotifyManager.notify(id, mBuilder.build());
            Toaster.toast(activity, activity.getResources().getString(R.string.imageDownloaderComplate), Toast.LENGTH_LONG);
        }

    }

    /**
     * Runs on the UI thread before doInBackground and posts a determinate bar at 0 of 100.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        mBuilder.setProgress(100, 0, false);
        mNotifyManager.notify(id, mBuilder.build());
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the percentage from doInBackground; re-posting with the same id updates the
        // bar in place.
        mBuilder.setProgress(100, values[0], false);
        mNotifyManager.notify(id, mBuilder.build());
        super.onProgressUpdate(values);
    }

}
