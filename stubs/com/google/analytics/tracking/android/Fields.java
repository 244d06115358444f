/* Stand-in for the Google Analytics v3 field names, which are not served by any registry we reach: only the two the app uses, as Measurement Protocol parameter names. */
package com.google.analytics.tracking.android;

public class Fields {

	public static final String TRACKING_ID = "&tid";

	public static final String SCREEN_NAME = "&cd";
}
