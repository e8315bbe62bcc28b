package com.fenrovan.selector;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
