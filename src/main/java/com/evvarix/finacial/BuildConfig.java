package com.evvarix.finacial;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
