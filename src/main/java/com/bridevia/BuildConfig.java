package com.bridevia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    /** Whether this is a debug build. */
    public static final boolean DEBUG = false;
}
