/*
 * Abstract factory whose subclasses implement createClient to build an x0.a_2 from these six
 * arguments.
 */
package app.common;

import E.k_2;

import android.content.Context;
import android.os.Looper;

import x0.d_2;

public abstract class ClientFactory extends F0.a_2 {
    public abstract x0.a_2 createClient(Context context, Looper looper, k_2 settings, Object options, x0.c callbacks, d_2 failureListener);
}
