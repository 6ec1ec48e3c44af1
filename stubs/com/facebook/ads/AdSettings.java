package com.facebook.ads;

/** Stand-in for Facebook's ad settings; there is no ad server to tell of test devices. */
public class AdSettings {
	public static void addTestDevice(String deviceIdHash) {
	}
}
