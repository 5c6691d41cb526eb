package com.seldabex.juegodepalabras;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
