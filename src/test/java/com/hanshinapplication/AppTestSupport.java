package com.hanshinapplication;

import android.content.Context;
import android.content.Intent;

import backend.BackendStandIn;

import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Launches MainActivity against the back-end stand-in and waits for the session it starts.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The stand-in's user of this access token, or null. */
    public static JSONObject user(BackendStandIn standIn, String token) {
        return standIn.store().userByToken(token);
    }

    /** Whether the activity holds a user whose settings are synced and whose push token the back end holds. */
    public static boolean sessionDone(BackendStandIn standIn, MainActivity activity) {
        JSONObject user = user(standIn, activity.deviceData.optString("userAccessToken", null));
        return user != null && !activity.settingUpdated
                && activity.deviceData.optString("deviceToken").equals(user.optString("push_device_token"));
    }

    /** Launches MainActivity and idles the main looper until its session is done (at most 10 s). */
    public static MainActivity launch(BackendStandIn standIn) {
        return launch(standIn, null);
    }

    /** The same, with the given launching intent (null: the default one). */
    public static MainActivity launch(BackendStandIn standIn, Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandInTestSupport.awaitUntil(() -> sessionDone(standIn, activity));
        return activity;
    }

    public static String stored(Context context, String key) {
        return context.getSharedPreferences("wbData", Context.MODE_PRIVATE).getString(key, null);
    }
}
