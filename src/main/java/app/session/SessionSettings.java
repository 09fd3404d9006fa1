/*
 * Refreshes session settings by delegating to RemoteConfigSource.updateConfigs, wrapping the
 * caller's continuation in a one-step state machine (SettingsContinuation).
 */
package app.session;

import kotlin.ResultKt;
import kotlin.Unit;

public final class SessionSettings {
    public final RemoteConfigSource remoteSettings;

    public SessionSettings(RemoteConfigSource remoteSettings) {
        this.remoteSettings = remoteSettings;
    }

    /** Brings the settings up to date: fetches the remote configs when the cached ones have expired. */
    public final Object refreshSettings(Y1.c continuation) {
        SettingsContinuation settingsContinuation;
        // The high bit in label marks a resume of this frame; clearing it restores the saved
        // state.
        if (continuation instanceof SettingsContinuation && (((SettingsContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            settingsContinuation = (SettingsContinuation) continuation;
            settingsContinuation.label -= Integer.MIN_VALUE;
        } else {
            settingsContinuation = new SettingsContinuation(this, continuation);
        }
        if (settingsContinuation.label == 0) {
            // The label is set before the call, so when the fetch resumes this frame it takes the
            // else branch, which only rethrows a failure.
            settingsContinuation.label = 1;
            if (this.remoteSettings.updateConfigs(settingsContinuation) == Y1.c.SUSPENDED) {
                return Y1.c.SUSPENDED;
            }
        } else {
            ResultKt.throwOnFailure(settingsContinuation.result);
        }
        return Unit.INSTANCE;
    }
}
