/*
 * Logging helper shared by the activities.
 */
package com.yys.tools;

import android.util.Log;

public class ConstTools {

	public static final String TAG = "ConstTools";

	/**
	 * Writes the line to the log whatever the build.
	 */
	public static void coutForce(String msg) {
		Log.i(TAG, msg);
	}
}
