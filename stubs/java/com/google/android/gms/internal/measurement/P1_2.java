// Stand-in for a library class: a helper holding in k what it works for (the host whose pages stay in the app, or an edit text); E opens a URL outside the app.
package com.google.android.gms.internal.measurement;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

public final class P1_2 {
    public final Object k;
    private final Context context;

    public P1_2(Context context, String host) {
        this.context = context;
        this.k = host;
    }

    public P1_2(EditText editText) {
        this.context = editText.getContext();
        this.k = editText;
    }

    /** Opens the URL outside the app; when no app takes it and a package id is given, that package's store page. */
    public void E(String url, String packageId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            if (packageId != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
            }
        }
    }
}
