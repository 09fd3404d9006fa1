/*
 * Function that stores value under key in the O.b_2 it receives, or removes key when value is
 * null, then passes that O.b_2 to SettingsCache.applyPreferences. invoke first binds its first
 * argument to a fresh copy through l and then runs that copy.
 */
package app.session;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreferenceEditFetcher extends Y1.g_2 implements Function2<Object, Object, Object> {
    public Object editor;
    public final O.d_2 key;
    public final SettingsCache owner;
    public final Object value;

    public PreferenceEditFetcher(Object value, O.d_2 key, SettingsCache owner, W1.d_2 completion) {
        super(2, completion);
        this.value = value;
        this.key = key;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ((PreferenceEditFetcher) l((W1.d_2) second, first)).n(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final W1.d_2 l(W1.d_2 completion, Object preferences) {
        // A new instance is built on each call, so the preferences object is bound to that copy
        // rather than overwriting editor on this one.
        PreferenceEditFetcher preferenceEditFetcher = new PreferenceEditFetcher(this.value, this.key, this.owner, completion);
        preferenceEditFetcher.editor = preferences;
        return preferenceEditFetcher;
    }

    @Override
    public final Object n(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        O.b_2 preferences = (O.b_2) this.editor;
        // A non-null value is written through b(key, value); a null value takes the removal path
        // instead.
        if (this.value != null) {
            preferences.b(this.key, this.value);
        } else {
            // removing a key is not allowed once the preferences were handed back
            if (preferences.b.get()) {
                throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
            }
            preferences.a.remove(this.key);
        }
        SettingsCache.applyPreferences(this.owner, preferences);
        return Unit.INSTANCE;
    }
}
