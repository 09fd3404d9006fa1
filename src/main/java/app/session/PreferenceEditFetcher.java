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
        PreferenceEditFetcher preferenceEditFetcher = (PreferenceEditFetcher) l((W1.d_2) second, (O.b_2) first);
        Unit unit = Unit.INSTANCE;
        preferenceEditFetcher.n(unit);
        return unit;
    }

    @Override
    public final W1.d_2 l(W1.d_2 completion, Object preferences) {
        PreferenceEditFetcher preferenceEditFetcher = new PreferenceEditFetcher(this.value, this.key, this.owner, completion);
        preferenceEditFetcher.editor = preferences;
        return preferenceEditFetcher;
    }

    @Override
    public final Object n(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        O.b_2 preferences = (O.b_2) this.editor;
        Object newValue = this.value;
        O.d_2 preferenceKey = this.key;
        if (newValue != null) {
            preferences.b(preferenceKey, newValue);
        } else {
            // removing a key is not allowed once the preferences were handed back
            if (preferences.b.get()) {
                throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
            }
            preferences.a.remove(preferenceKey);
        }
        SettingsCache.applyPreferences(this.owner, preferences);
        return Unit.INSTANCE;
    }
}
