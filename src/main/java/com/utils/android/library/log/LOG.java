package com.utils.android.library.log;

import android.util.Log;

public class LOG {

	private static final String TAG = "st sdk log";
	public static boolean logSwitch = false;

	/**
	 * Send a debug log message.
	 * @param msg The message to print in the log.
	 */
	public static void d(String msg) {
		if (logSwitch) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Send a debug log message.
	 * @param tag The tag of the log which names from where this log exists.
	 * @param msg The message to print in the log.
	 */
	public static void d(String tag, String msg) {
		d(String.format("from:%s,%s", tag, msg));
	}

	/**
	 * Send an error log message.
	 * @param msg The message to print in the log.
	 */
	public static void e(String msg) {
		if (logSwitch) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * Send an error log message.
	 * @param tag The tag of the log which names from where this log exists.
	 * @param msg The message to print in the log.
	 */
	public static void e(String tag, String msg) {
		e(String.format("from:%s,%s", tag, msg));
	}

	/**
	 * Send an info log message.
	 * @param msg The message to print in the log.
	 */
	public static void i(String msg) {
		if (logSwitch) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * Send an info log message.
	 * @param tag The tag of the log which names from where this log exists.
	 * @param msg The message to print in the log.
	 */
	public static void i(String tag, String msg) {
		i(String.format("from:%s,%s", tag, msg));
	}

	public static boolean isLogSwitch() {
		return logSwitch;
	}

	public static void setLogSwitch(boolean isLogSwitch) {
		logSwitch = isLogSwitch;
	}

	/**
	 * Send a warning log message.
	 * @param msg The message to print in the log.
	 */
	public static void w(String msg) {
		if (logSwitch) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * Send a warning log message.
	 * @param tag The tag of the log which names from where this log exists.
	 * @param msg The message to print in the log.
	 */
	public static void w(String tag, String msg) {
		w(String.format("from:%s,%s", tag, msg));
	}
}
