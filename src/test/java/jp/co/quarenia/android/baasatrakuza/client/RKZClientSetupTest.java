/*
 * Checks RKZClient.initialize. An empty or wrong tenant key or changed credentials answer 9012 and
 * false. A successful start stores the tenant settings in Preference. A socket that never answers
 * turns both timeout settings into 9031. Results arrive through callbacks, collected into arrays
 * or through StandInTestSupport.await.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertEquals;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;
import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.Reply;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RKZClientSetupTest {

    @Test
    public void initializeWithEmptyTenantKeyAnswers9012AndLaterCallsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // Arrays hold the callback results because lambdas can only capture effectively final
        // locals.
        final Object[] init = new Object[2];
        RKZClient.getInstance().initialize(context, "", (ok, status) -> {
            init[0] = ok;
            init[1] = status;
        });
        final RKZResponseStatus[] user = new RKZResponseStatus[1];
        // Issued right after the failed initialize, before any callback has run, and it too
        // answers 9012.
        RKZClient.getInstance().getUser("token", (u, status) -> user[0] = status);
        // Idling the main looper lets the queued callbacks run before the assertions read their
        // results.
        ShadowLooper.idleMainLooper();
        assertFalse((Boolean) init[0]);
        assertEquals("9012", ((RKZResponseStatus) init[1]).getStatusCode());
        assertEquals("9012", user[0].getStatusCode());
    }

    @Test
    public void initializeStoresTheTenantSettingsOfTheStandIn() throws Exception {
        BackendStandIn standIn = StandInTestSupport.startInitialized();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Preference preference = Preference.getInstance();
            // After startInitialized the client reports initialized, and Preference holds the
            // tenant values the server sent, the base URL being the server's URL plus api/.
            assertTrue(RKZClient.isInitialized());
            assertEquals("demo-tenant", preference.getTenantId(context));
            assertEquals(standIn.url() + "api/", preference.getTenantBaseUrl(context));
            assertEquals("demo-tenant-security-key", preference.getTenantSecurityKey(context));
            assertEquals("1", preference.getRegistEventNo(context));
            assertEquals("demo-api", preference.getBasicAuthId(context));
            assertEquals("demo-api-secret", preference.getBasicAuthPassword(context));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void initializeWithWrongTenantKeyOrCredentialsAnswersFalse() throws Exception {
        BackendStandIn standIn = StandInTestSupport.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Reply<Boolean> wrongKey = await(r -> RKZClient.getInstance().initialize(context, "other-key", r::set));
            assertFalse(wrongKey.value);
            assertEquals("9012", wrongKey.status.getStatusCode());
            assertEquals("テナント認証キーが一致しません。", wrongKey.status.getMessage());

            // Changing the stored authorization_password makes initialize fail with 9012 even with
            // demo-tenant-key, and isInitialized then reads false.
            standIn.store().tenant.put("authorization_password", "rotated");
            Reply<Boolean> wrongCredentials = await(r -> RKZClient.getInstance().initialize(context, "demo-tenant-key", r::set));
            assertFalse(wrongCredentials.value);
            assertEquals("9012", wrongCredentials.status.getStatusCode());
            assertFalse(RKZClient.isInitialized());
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void timeoutsOfOwnAndSharedClientsReachTheConnection() throws Exception {
        RKZClient shared = RKZClient.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 takes any free loopback port with backlog 1; the socket never accepts or answers,
        // so a request to it can only end by timing out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Pointing the authorization URL at the silent socket makes initialize's request wait
            // there.
            com.hanshinapplication.BuildConfig.AuthorizationURL = "http://127.0.0.1:" + silent.getLocalPort() + "/auth/";
            // setTimeout returns a separate client, while setDefaultTimeout changes and returns
            // the shared one; with timeout 1 both answer 9031.
            RKZClient own = shared.setTimeout(1);
            assertNotSame(shared, own);
            assertEquals("9031", StandInTestSupport.<Boolean>await(r -> own.initialize(context, "demo-tenant-key", r::set)).status.getStatusCode());
            assertSame(shared, shared.setDefaultTimeout(1));
            assertEquals("9031", StandInTestSupport.<Boolean>await(r -> shared.initialize(context, "demo-tenant-key", r::set)).status.getStatusCode());
            // HttpURLConnection's global redirect-following default is still true after these
            // calls.
            assertTrue(HttpURLConnection.getFollowRedirects());
        } finally {
            // Sets the shared singleton's default timeout back to 0 so the value 1 does not carry
            // into later tests that use it.
            shared.setDefaultTimeout(0);
        }
    }
}
