/*
 * Stand-in for Google's ad request, which is not served here: it carries nothing, since the
 * AdView stand-in loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
