package com.tellebex.student;

/**
 * Written by hand (no Android Gradle build here): only what the app reads. This is the
 * development build, so it talks to the dev server.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
