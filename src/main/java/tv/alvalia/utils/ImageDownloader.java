/*
 * Downloads one image in the background into an external-storage folder named after a title, with
 * a notification that shows progress. The constructor takes the file name from the URL and
 * prepares the notification. onPreExecute posts the notification at zero. doInBackground streams
 * the bytes and publishes percentages for onProgressUpdate to draw. onPostExecute reports the
 * returned message according to reportMode. Every update uses the given id, so concurrent
 * downloads need distinct ids to keep separate notifications.
 */
package tv.alvalia.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import ir.seyyedezeynab.selrovik.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader extends AsyncTask<Void, Integer, String> {

    private Activity activity;
    int id = 0;
    String imageURL, path, imageName;
    int reportMode;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private String title;

    public ImageDownloader() {
    }

    public ImageDownloader(int reportMode, Activity activity, int id, String imageURL, String title) {
        this.activity = activity;
        this.id = id;
        this.imageURL = imageURL;
        int lastSlash = this.imageURL.lastIndexOf("/") + 1;
        this.imageName = this.imageURL.substring(lastSlash, this.imageURL.length());
        this.reportMode = reportMode;
        this.title = title;

        // This path is replaced in doInBackground before any file is written.
        path = this.activity.getFilesDir().getPath();
        mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(activity);
        mBuilder.setContentTitle("دانلود").setContentText("در حال دانلود").setSmallIcon(R.drawable.launcher);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A maximum of 100 matches the percentages doInBackground publishes, so the bar starts
        // empty and determinate.
        mBuilder.setProgress(100, 0, false);
        mNotifyManager.notify(id, mBuilder.build());
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the percentage of bytes read so far; notifying again with the same id
        // updates the existing notification in place.
        mBuilder.setProgress(100, values[0], false);
        mNotifyManager.notify(id, mBuilder.build());
        super.onProgressUpdate(values);
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            try {
                // The trailing slash matters because the output stream is opened on path +
                // imageName by plain string joining.
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/بچه های هیات/" + title + "/";
            } catch (Exception e) {
                Log.e("Error in getting device path ", e + "");
                return "دستگاه شما sd را پشتیبانی نمی کند";
            }
            File mediaStorageDir = new File(path);
            if (mediaStorageDir.mkdirs()) {
                mediaStorageDir.toString();
            }
            File file = new File(mediaStorageDir, imageName);
            Log.e("     file path      ", "imageName : " + imageName + "  path : " + path + " ****" + file.getPath());
            // An existing file with this name counts as already downloaded, so nothing is fetched.
            if (!file.exists()) {
                Log.e("Start to download ", imageURL);
                URL url = new URL(imageURL);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                InputStream in = new BufferedInputStream(connection.getInputStream());
                OutputStream outputStream = new FileOutputStream(path + imageName);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = in.read(data)) != -1) {
                    total += count;
                    // With a 2048-byte body, the first 1024-byte read gives 1024*100/2048 = 50;
                    // total is a long, so total*100 stays clear of int overflow on large files.
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                in.close();
                return "عکس دانلود شد";
            } else {
                return "شما این فایل را دانلود کرده اید";
            }
        } catch (Exception e) {
            // A download broken off leaves no part of the file, so a retry fetches it again.
            new File(path, imageName).delete();
            Log.e("Error in saving images", e + "");
            return "خطا در دریافت فایل";
        }
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);

        // reportMode 0 reports each file with a toast, 1 shows nothing, and 2 shows one completion
        // toast.
        if (reportMode == 0) {
            // Only the success message leaves a finished notification with its bar removed; any
            // other message cancels the notification.
            if (result.equals("عکس دانلود شد")) {
                mBuilder.setContentText("دانلود به اتمام رسید");
                mBuilder.setProgress(0, 0, false);
                mNotifyManager.notify(id, mBuilder.build());
            } else {
                mNotifyManager.cancel(id);
            }

            Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
        } else if (reportMode == 1) {
            return;
        }

        // Mode 2 ignores the result and always marks the notification finished and shows a fixed
        // toast.
        if (reportMode == 2) {
            mBuilder.setContentText("دانلود به اتمام رسید");
            mBuilder.setProgress(0, 0, false);
            mNotifyManager.notify(id, mBuilder.build());
            Toast.makeText(activity, "دانلود های شما انجام شد", Toast.LENGTH_LONG).show();
        }
    }
}
