/*
 * Writes info-level messages to Logcat under the single tag TAG.
 */
package cn.dalmelin.droid.common;

import android.util.Log;

/**
 * Logs every message of the app under one tag.
 */
public class DroidLog {

	public static final String TAG = "greetingcard";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
