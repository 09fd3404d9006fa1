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
        SessionConfigFetcher sessionConfigFetcher = (SessionConfigFetcher) l((W1.d_2) second, (String) first);
        Unit unit = Unit.INSTANCE;
        sessionConfigFetcher.n(unit);
        return unit;
    }

    @Override
    public final W1.d_2 l(W1.d_2 completion, Object value) {
        SessionConfigFetcher sessionConfigFetcher = new SessionConfigFetcher(2, completion);
        sessionConfigFetcher.errorMessage = value;
        return sessionConfigFetcher;
    }

    @Override
    public final Object n(Object outcome) {
        String message;
        ResultKt.throwOnFailure(outcome);
        message = (String) this.errorMessage;
        Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + message);
        return Unit.INSTANCE;
    }
}
