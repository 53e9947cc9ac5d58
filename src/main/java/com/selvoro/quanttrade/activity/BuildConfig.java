package com.selvoro.quanttrade.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
