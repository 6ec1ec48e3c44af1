/*
 * Device ids are ignored here.
 */
package com.google.android.gms.ads;

/** Stand-in for AdMob's ad request; it carries nothing, as no ad server is asked. */
public final class AdRequest {
	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
