package store;

import async.ResumeCallback;

import streams.DataStream;

import updates.UpdateRequest;

/**
 * A store kept in memory. Updates apply one at a time.
 */
public final class LocalStore {
    public final DataStream data;

    public LocalStore(Object initialValue) {
        this.data = new DataStream(initialValue);
    }

    /**
     * Applies the request's transform to the stored value and the caller, stores the result in
     * data and returns it.
     */
    public synchronized Object update(UpdateRequest request, ResumeCallback callback) {
        Object value = request.transform.apply(this.data.value, callback);
        this.data.value = value;
        return value;
    }
}
