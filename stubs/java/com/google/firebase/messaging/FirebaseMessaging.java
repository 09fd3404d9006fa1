// Stand-in for a library class: the push messaging service that hands out this install's device token.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import tasks.TaskResult;

public final class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseMessaging getInstance(Context context) {
        return new FirebaseMessaging(context);
    }

    /**
     * Answers, on the main thread, a task completed with the install's token: made once and kept,
     * so it stays the same for the install.
     */
    public TaskResult getToken() {
        TaskResult task = new TaskResult();
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE);
            String token = preferences.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString("token", token).apply();
            }
            task.setResult(token);
        });
        return task;
    }
}
