/*
 * Thin wrappers over android.util.Log.
 */
package com.valsalio.myhospital.util;

import android.util.Log;

public class AppLog {



	public static void debug(String tag, String message) {
		// Prefixing with an empty string logs a null message as the word null.
		Log.d(tag, "" + message);
	}


	public static void error(String tag, String message, Exception e) {
		Log.e(tag, message, e);
	}
}
