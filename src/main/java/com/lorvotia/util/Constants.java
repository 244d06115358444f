/*
 * Shared constants: the preferences file and passcode key, the log tag, the store URL prefix and
 * package names, and ad, tracking and API identifiers. Also holds the request codes for camera and
 * gallery results and a decode sample size.
 */
package com.lorvotia.util;

import java.text.SimpleDateFormat;

public interface Constants {

	/**
	 * SimpleDateFormat keeps internal state, so this single shared instance must not be used from
	 * several threads at once.
	 */
	public static SimpleDateFormat FORMATTER = new SimpleDateFormat("dd.MM.yyyy");

	// file with settings
	public static final String PREF_FILE = "pref";

	// password parameter name
	public static final String PASSCODE = "passcode";

	// for application marker
	public static final String APP_TAG = "lorvotia";

	// Google Market url
	public static final String MARKET_URL = "https://play.google.com/store/apps/details?id=";

	// App PRO package name
	public static final String PRO_PACKAGE = "com.lorvotia.pro";

	// App LITE package name
	public static final String LITE_PACKAGE = "com.lorvotia.lite";

	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	public static final String ADMOB_ID = "YOUR_ADMOB_ID";

	public static final String TRACKING_NO_PRO = "YOUR_TRACKING_ID_PRO";

	public static final String TRACKING_NO_LITE = "YOUR_TRACKING_ID_LITE";

	public static final String APIKEY = "YOUR_API_KEY";

	/**
	 * Both request codes go back through onActivityResult and must stay distinct to tell a gallery
	 * pick from a camera capture.
	 */
	public static final int PICK_IMAGE_REQUEST_CODE = 5656;

	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 5652;

	/**
	 * As a BitmapFactory inSampleSize, 8 decodes at one eighth of the width and height, that is
	 * 1/64 of the pixels.
	 */
	public static final int SAMPLE_SIZE_SMALL = 8;

}
