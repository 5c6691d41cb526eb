/*
 * Stand-in for the BugSense crash-report service, which can't be had here: reports go to the
 * device log instead of a server.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public final class BugSenseHandler {

	private BugSenseHandler() {
	}

	public static void setup(Context context, String apiKey) {
	}

	public static void log(String name, Exception exception) {
		Log.e("BugSense", name, exception);
	}
}
