/*
 * Resumption state for RemoteConfigSource.updateConfigs: n stores the outcome in result, sets the
 * sign bit of label while keeping its low bits, and calls updateConfigs again with itself.
 */
package app.session;

import kotlinx.coroutines.sync.Mutex;

public final class FetchContinuation extends Y1.c {
    public Mutex lock;
    public Object remaining;
    public int label;
    public Object result;
    public final RemoteConfigSource owner;

    public FetchContinuation(RemoteConfigSource source, Y1.c completion) {
        super(completion);
        this.owner = source;
    }

    @Override
    public final Object n(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateConfigs(this);
    }
}
