/*
 * Resumption state for SettingsCache.updateConfigValue: n stores the outcome, sets the sign bit of
 * label and calls updateConfigValue again, passing null for both leading arguments.
 */
package app.session;

public final class UpdateContinuation extends Y1.c {
    public Object result;
    public int label;
    public final SettingsCache owner;

    public UpdateContinuation(SettingsCache cache, Y1.c completion) {
        super(completion);
        this.owner = cache;
    }

    @Override
    public final Object n(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateConfigValue(null, null, this);
    }
}
