/*
 * Resumption state for SessionSettings.refreshSettings: n records the outcome, sets the sign bit
 * of label and calls refreshSettings again with this object.
 */
package app.session;

public final class SettingsContinuation extends Y1.c {
    public Object result;
    public int label;
    public final SessionSettings owner;
    public SessionSettings stateHolder;

    public SettingsContinuation(SessionSettings settings, Y1.c completion) {
        super(completion);
        this.owner = settings;
    }

    @Override
    public final Object n(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshSettings(this);
    }
}
