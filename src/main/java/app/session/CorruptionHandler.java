/*
 * One-argument function, shared through INSTANCE, that takes an L.a_2 exception, logs a warning
 * naming the current process, and then returns a new O.b_2 built with true.
 */
package app.session;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CorruptionHandler extends Lambda<Object> implements Function1<Object, Object> {
    public static final CorruptionHandler INSTANCE = new CorruptionHandler(1);

    public CorruptionHandler(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        L.a_2 exception = (L.a_2) obj;
        Intrinsics.checkNotNullParameter(exception, "ex");
        StringBuilder sb = new StringBuilder("CorruptionException in settings DataStore in ");
        String processName;
        // Process.myProcessName exists only from API 33; older devices fall back to
        // Application.getProcessName, then D0.b_2.a(), then an empty string, so processName is
        // non-null when it is appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            processName = android.os.Process.myProcessName();
            Intrinsics.checkNotNullExpressionValue(processName, "myProcessName()");
        } else {
            processName = Application.getProcessName();
            if (processName == null) {
                processName = D0.b_2.a();
                if (processName == null) {
                    processName = "";
                }
            }
        }
        sb.append(processName);
        sb.append('.');
        Log.w("SessionsSettings", sb.toString(), exception);
        return new O.b_2(true);
    }
}
