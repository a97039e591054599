package com.mibevan.agent.android;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
