/* Stand-in for the BugSense crash-report SDK, which is not served by any registry we reach: it records nothing and sends nothing. */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

	public static void initAndStartSession(Context context, String apiKey) {
	}

	public static void closeSession(Context context) {
	}

	public static void sendExceptionMessage(String key, String value, Exception exception) {
	}
}
