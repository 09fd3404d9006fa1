package com.hanshinapplication;

/**
 * Build settings that the client SDK reads by reflection.
 */
public final class BuildConfig {
    /**
     * The authorization server the SDK initializes against: the back-end stand-in on this
     * machine. Set with -Dapp.authorizationUrl=...; tests point it at the stand-in they start.
     */
    public static String AuthorizationURL = System.getProperty("app.authorizationUrl", "http://127.0.0.1:8080/auth/");

    public static final String AuthorizationUsername = "app-client";

    public static final String AuthorizationPassword = "app-client-secret";
}
