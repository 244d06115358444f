/* Stand-in for the AdMob (Google Ads SDK) ad request, which is not served by any registry we reach: it carries nothing. */
package com.google.ads;

public class AdRequest {

	public AdRequest() {
	}
}
