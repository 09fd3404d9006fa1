// Stand-in for a library class: the listener that carries an event observer to the measurement service.
package com.google.android.gms.internal.measurement;

import events.EventObserver;

public class i0_2 {
    public final EventObserver a;

    public i0_2(EventObserver a) {
        this.a = a;
    }
}
