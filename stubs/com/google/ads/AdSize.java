/* Stand-in for the AdMob (Google Ads SDK) ad size, which is not served by any registry we reach: only the BANNER constant the app names. */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
