// Stand-in for a library class: a piece of the measurement client's work on a listener, kind 4 registering it.
package com.google.android.gms.internal.measurement;

public class k0_2 {
    public final j0_2 a;
    public final i0_2 b;
    public final int c;

    public k0_2(j0_2 a, i0_2 b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
