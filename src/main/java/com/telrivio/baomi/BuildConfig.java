package com.telrivio.baomi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
