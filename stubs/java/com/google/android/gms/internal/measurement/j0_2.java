// Stand-in for a library class: the measurement client that registers event listeners with the measurement service.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Pair;

import events.EventObserver;

import java.util.ArrayList;
import java.util.List;

public class j0_2 {
    /** The log tag. */
    public final String a;
    /** Registered observers, each paired with its listener. */
    public final List<Pair<EventObserver, i0_2>> e = new ArrayList<>();
    /** Work waiting for the service, in order. */
    public final List<k0_2> f = new ArrayList<>();
    /** The measurement service, null until it is bound. */
    public volatile Service h;

    public j0_2(String a) {
        this.a = a;
    }

    /** Queues work until the service is there. */
    public void b(k0_2 task) {
        synchronized (this.f) {
            this.f.add(task);
        }
    }

    /** The measurement service: it keeps the listeners registered with it. */
    public static class Service {
        public final List<i0_2> listeners = new ArrayList<>();

        public void registerOnMeasurementEventListener(i0_2 listener) throws RemoteException {
            this.listeners.add(listener);
        }
    }
}
