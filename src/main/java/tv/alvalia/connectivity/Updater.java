/*
 * Runs a data refresh off the UI thread for an Android activity, then decides where the user goes
 * next. doInBackground checks connectivity first, then a minimum-interval guard based on the
 * stored last-update time, and only then calls DataUpdater. It returns one of the UPDATE_MESSAGE_*
 * strings or whatever updateData returns. onPostExecute, which onCancelled also reaches, copies
 * the database file into the files directory, dismisses the optional progress dialog and then
 * either opens BaseActivity or goes through the skip or internet-check routing, which finishes the
 * sender and notifies the registered listener.
 */
package tv.alvalia.connectivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.Logger;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.base.IDataUpdateListener;
import tv.alvalia.database.DataUpdater;
import tv.alvalia.sidekick.InternetCheckActivity;

public class Updater extends AsyncTask<Void, Void, String> {
    public static final String LAST_UPDATE = "lastUpdate";
    public static final String LAST_FAQ_UPDATE = "lastFaq";
    public static final String UPDATE_MESSAGE_SUCCESS = "Success";
    public static final String UPDATE_MESSAGE_NO_INTERNET = "NoInternet";
    public static final String UPDATE_MESSAGE_CONNECTION_ERROR = "ConnectionError";
    public static final String UPDATE_MESSAGE_MINIMUM_INTERVAL_ERROR = "IntervalError";
    /**
     * Compared with a difference of System.currentTimeMillis() values, so its unit is
     * milliseconds: an update is refused only when the previous one started at most 1 ms ago.
     */
    public static final int MINIMUM_INTERVAL_UPDATE = 1;
    public static boolean IN_HOUSE = false;
    public static final Market PRESENT_FOR = Market.BAZAAR;
    boolean startDefaultActivity;
    boolean finishActivity;
    boolean showProgress;
    Activity senderActivity;
    /**
     * Created on the UI thread only when showProgress is true; it stays null otherwise, which
     * onPostExecute checks before dismissing it.
     */
    ProgressDialog dialog;
    private boolean delayOnFail = false;
    private boolean delayOnLowInterval = false;
    /**
     * Optional; called with the result message only on the routing path of onPostExecute, not when
     * the Success branch opens BaseActivity directly.
     */
    IUpdaterFinishedListener updaterFinishedListener;
    private String packageName = "ir.seyyedezeynab.selrovik";

    private String databaseName ="selrovik.db";

    /**
     * @param senderActivity         the activity that instantiated this updater
     * @param startDefaultActivity   should we start default activity after updater finish or not
     * @param finishActivity         should we finish the activity after updater finish or not.
     * @param showProgress           should we show progress dialog during updating.
     * @param delayOnFail            should we sleep for 2 seconds when there is no internet or not.
     * @param delayOnLowInterval     should we sleep for 5 seconds after low interval fail update or not.
     */
    public Updater(Activity senderActivity, boolean startDefaultActivity, boolean finishActivity, boolean showProgress, boolean delayOnFail, boolean delayOnLowInterval) {
        this.senderActivity = senderActivity;
        this.startDefaultActivity = startDefaultActivity;
        this.finishActivity = finishActivity;
        this.showProgress = showProgress;
        this.delayOnFail = delayOnFail;
        this.delayOnLowInterval = delayOnLowInterval;
    }


    @Override
    protected String doInBackground(Void... voids) {
        String message;
        // Without a connection nothing is fetched and the stored last-update time is left
        // unchanged; the optional 2-second sleep only delays the result.
        if (!Helper.isOnline(senderActivity)) {
            if (delayOnFail) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Logger.instance().e("Interrupted", e);
                }
            }
            message = UPDATE_MESSAGE_NO_INTERNET;
        } else {
            long lastUpdate = Helper.getLastUpdate(senderActivity);
            long currentTime = System.currentTimeMillis();
            // A stored value of 0 means no update has been recorded, so the interval guard is
            // skipped and the update goes ahead.
            if (lastUpdate != 0 && (currentTime - lastUpdate) <= MINIMUM_INTERVAL_UPDATE) {
                if (delayOnLowInterval) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Logger.instance().e("Interrupted", e);
                    }
                }
                message = UPDATE_MESSAGE_MINIMUM_INTERVAL_ERROR;
            } else {
                try {
                    // The dialog must be built on the UI thread, so it is posted there while
                    // updateData keeps running on this worker thread.
                    senderActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showProgress) {
                                dialog = Helper.createProgressDialog(senderActivity, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        // Cancelling the dialog cancels the task with
                                        // interruption. A cancelled AsyncTask gets onCancelled
                                        // instead of onPostExecute, which routes it the same way.
                                        cancel(true);
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                    // The saved timestamp is the time read before the update started, and it is
                    // written only when updateData returns without a ConnectionException, so a
                    // failed attempt does not trigger the interval guard on the next run.
                    message = new DataUpdater().updateData(senderActivity);
                    Helper.setLastUpdate(senderActivity, currentTime);
                } catch (ConnectionException e) {
                    Logger.instance().e("Connection exception", e);
                    message = UPDATE_MESSAGE_CONNECTION_ERROR;
                }
            }
        }
        return message;
    }

    /**
     * This method can not be overriden
     * If overriden, compilation fails
     */
    @Override
    protected final void onPostExecute(final String message) {
        dbExp();

        senderActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Taken only when message equals Success and the sender implements
                // IDataUpdateListener; BaseActivity then replaces the sender with a fade, and
                // finishActivity, startDefaultActivity and the listener are not used.
                if(message !=null &&!message.equals(UPDATE_MESSAGE_NO_INTERNET)&& !message.equals(UPDATE_MESSAGE_CONNECTION_ERROR)&&
                        !message.equals(UPDATE_MESSAGE_MINIMUM_INTERVAL_ERROR) && message.equals(UPDATE_MESSAGE_SUCCESS)
                        && senderActivity instanceof IDataUpdateListener) {
                    Intent i = new Intent(senderActivity, BaseActivity.class);
                    senderActivity.startActivity(i);
                    senderActivity.finish();
                    senderActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                else {
                    // Every other outcome, null included, ends here: if the app can be skipped to,
                    // BaseActivity opens only when startDefaultActivity is set; otherwise
                    // InternetCheckActivity opens and receives that flag. When canSkipToApp is
                    // true and startDefaultActivity is false, no activity is started.
                    boolean canSkipToApp = Helper.canSkipToApp(senderActivity);
                    if ( canSkipToApp && startDefaultActivity) {
                        senderActivity.startActivity(new Intent(senderActivity, BaseActivity.class));
                    } else if (!canSkipToApp) {
                        Log.d("tester","atyyeb");
                        senderActivity.startActivity(InternetCheckActivity.getIntent(senderActivity, startDefaultActivity));
                    }
                    if (finishActivity) {
                        senderActivity.finish();
                    }
                    if (updaterFinishedListener != null) {
                        updaterFinishedListener.afterFinished(message);
                    }
                }
            }
        });
    }

    @Override
    protected void onCancelled(String message) {
        // Cancellation follows the same path as completion, so the dialog is still dismissed and
        // navigation still happens, with whatever message the task has, possibly null.
        onPostExecute(message);
    }

    public void setOnUpdaterFinishListener(IUpdaterFinishedListener updaterFinishedListener) {
        this.updaterFinishedListener = updaterFinishedListener;
    }
    /**
     * Copies the file at data/<packageName>/databases/<databaseName> under
     * Environment.getDataDirectory() to prDb.db in the app's files directory, overwriting that
     * copy. Nothing is copied when the source is missing or the files directory is not writable,
     * and any exception is printed and swallowed so the navigation that follows still runs.
     */
    void dbExp() {
        try {
            File sd = senderActivity.getFilesDir();
            File data = Environment.getDataDirectory();

            if (sd != null && sd.canWrite()) {
                String currentDBPath = "//data//"+packageName+"//databases//"+databaseName;
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, "prDb.db");//new file location

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    try {
                        // Copies src.size() bytes into the destination starting at position 0; the
                        // finally block closes both channels even if the copy throws.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        src.close();
                        dst.close();
                    }
                }
                Log.d("Copiedddddddddddddddddd","");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface IUpdaterFinishedListener {
        void afterFinished(String message);
    }
}
