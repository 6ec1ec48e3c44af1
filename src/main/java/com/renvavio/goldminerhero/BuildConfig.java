package com.renvavio.goldminerhero;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
