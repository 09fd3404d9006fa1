/*
 * Receives the back end's answer to a push device token registration and only logs it: the status
 * code on success, the error code and message on failure.
 */
package callbacks;

import android.util.Log;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnRegistPushDeviceTokenListener;

/**
 * Answers of the back end that only need logging; kind 11 is the push device token registration.
 */
public final class ResponseCallback implements OnRegistPushDeviceTokenListener {
    public final int kind;

    public ResponseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onRegistPushDeviceToken(String statusCode, RKZResponseStatus responseStatus) {
        // For any other kind this callback logs nothing.
        if (this.kind == 11) {
            if (responseStatus.isSuccess()) {
                Log.d("ContentValues", "registPushDeviceToken: " + statusCode);
            } else {
                Log.e("ContentValues", "statusCode: " + responseStatus.getStatusCode());
                Log.e("ContentValues", "message: " + responseStatus.getMessage());
            }
        }
    }
}
