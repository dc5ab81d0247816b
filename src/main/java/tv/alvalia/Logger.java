package tv.alvalia;

import android.util.Log;

/**
 * Single app-wide logger writing every message under the SELROVIK tag.
 */
public class Logger {

	public static final String TAG = "SELROVIK";
	private int logLevel;

	/**
	 * VERBOSE is the lowest Android priority, so every level check passes and all messages are
	 * logged.
	 */
	private static Logger logger = new Logger(Log.VERBOSE);

	private Logger(int logLevel) {
		this.logLevel = logLevel;
	}

	public static Logger instance() {
		return logger;
	}

	/**
	 * Logs an error
	 * @param msg
	 */
	public void e(String msg) {
		// Higher priorities have larger values; a message is written when the configured level is
		// at or below its priority.
		if (logLevel <= Log.ERROR) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * Logs an error and the exception
	 * @param msg
	 * @param tr throwable
	 */
	public void e(String msg, Throwable tr){
		if (logLevel <= Log.ERROR) {
			Log.e(TAG, msg, tr);
		}
	}

	/**
	 * Logs a warning
	 * @param msg
	 */
	public void w(String msg) {
		// Unlike the other methods this one has no level check, so it always logs.
		Log.w(TAG, msg);
	}

	/**
	 * Logs a warning
	 * @param msg
	 * @param throwable exception
	 */
	public void w(String msg, Throwable throwable){
		if (logLevel <= Log.WARN) {
			Log.w(TAG, msg, throwable);
		}
	}

	/**
	 * Logs an info
	 * @param msg
	 */
	public void i(String msg) {
		if (logLevel <= Log.INFO){
			Log.i(TAG, msg);
		}
	}

	/**
	 * Logs an info and the exception
	 * @param msg
	 */
	public void i(String msg, Throwable throwable){
		if (logLevel <= Log.INFO) {
			Log.i(TAG, msg, throwable);
		}
	}

	/**
	 * Logs a debug msg
	 * @param msg
	 */
	public void d(String msg, Throwable throwable){
		if (logLevel <= Log.DEBUG) {
			Log.d(TAG, msg, throwable);
		}
	}

	/**
	 * Logs a debug msg
	 * @param msg
	 */
	public void d(String msg) {
		if (logLevel <= Log.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Logs a verbose message
	 * @param msg
	 */
	public void v(String msg) {
		if (logLevel <= Log.VERBOSE) {
			Log.v(TAG, msg);
		}
	}


}
