package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RKZClientSetupTest {

    @Test
    public void initializeWithEmptyTenantKeyAnswers9012AndLaterCallsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        final Object[] init = new Object[2];
        RKZClient.getInstance().initialize(context, "", (ok, status) -> {
            init[0] = ok;
            init[1] = status;
        });
        final RKZResponseStatus[] user = new RKZResponseStatus[1];
        RKZClient.getInstance().getUser("token", (u, status) -> user[0] = status);
        ShadowLooper.idleMainLooper();
        assertFalse((Boolean) init[0]);
        assertEquals("9012", ((RKZResponseStatus) init[1]).getStatusCode());
        assertEquals("9012", user[0].getStatusCode());
    }
}
