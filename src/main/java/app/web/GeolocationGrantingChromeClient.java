/*
 * Grants geolocation to every origin that asks, without a prompt; retain is false, so the grant is
 * not remembered for later requests.
 */
package app.web;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public final class GeolocationGrantingChromeClient extends WebChromeClient {
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
