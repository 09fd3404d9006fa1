/*
 * Logs a failed remote-config fetch: invoke binds its first argument as the error message on a
 * fresh instance through l, then n logs it at error level and returns Unit.
 */
package app.session;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SessionConfigFetcher extends Y1.g_2 implements Function2<Object, Object, Object> {
    public Object errorMessage;

    public SessionConfigFetcher(int arity, W1.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ((SessionConfigFetcher) l((W1.d_2) second, first)).n(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final W1.d_2 l(W1.d_2 completion, Object value) {
        SessionConfigFetcher sessionConfigFetcher = new SessionConfigFetcher(2, completion);
        sessionConfigFetcher.errorMessage = value;
        return sessionConfigFetcher;
    }

    @Override
    public final Object n(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        // The cast expects the bound value to be a String or null; any other type throws
        // ClassCastException before anything is logged.
        String message = (String) this.errorMessage;
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + message);
        return Unit.INSTANCE;
    }
}
