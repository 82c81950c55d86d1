package com.norvivio.smartvision.mobileapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
