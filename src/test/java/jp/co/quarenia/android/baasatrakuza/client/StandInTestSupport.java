package jp.co.quarenia.android.baasatrakuza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendStandIn;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * Shared plumbing of the tests that run the SDK against the back-end stand-in: start it, initialize
 * RKZClient against it, and wait for listeners while the connection threads talk to it.
 */
public final class StandInTestSupport {

    /** What a listener answered. */
    public static final class Reply<T> {
        public T value;
        public RKZResponseStatus status;

        public void set(T value, RKZResponseStatus status) {
            this.value = value;
            this.status = status;
        }
    }

    private StandInTestSupport() {
    }

    /** Starts a stand-in on a free port and points BuildConfig.AuthorizationURL at it. */
    public static BackendStandIn start() throws Exception {
        BackendStandIn standIn = BackendStandIn.start(0);
        com.hanshinapplication.BuildConfig.AuthorizationURL = standIn.url() + "auth/";
        return standIn;
    }

    /** Starts a stand-in and initializes RKZClient against it with the demo tenant key; fails unless that answered true. */
    public static BackendStandIn startInitialized() throws Exception {
        BackendStandIn standIn = start();
        Reply<Boolean> init = await(r -> RKZClient.getInstance().initialize(RuntimeEnvironment.getApplication(), "demo-tenant-key", r::set));
        assertTrue(String.valueOf(init.status), init.value);
        return standIn;
    }

    /** The status code that a listener answered. */
    public static String status(Reply<?> reply) {
        return reply.status.getStatusCode();
    }

    /** Registers the user through RKZClient; fails unless that answered 1001. */
    public static User register(User user) {
        Reply<User> made = await(r -> RKZClient.getInstance().registUser(user, r::set));
        assertEquals("1001", status(made));
        return made.value;
    }

    /** Runs call with a fresh Reply and idles the main looper until a listener has set it (at most 10 s). */
    public static <T> Reply<T> await(Consumer<Reply<T>> call) {
        Reply<T> reply = new Reply<>();
        call.accept(reply);
        awaitUntil(() -> reply.status != null);
        return reply;
    }

    /** Idles the main looper until done says so (at most 10 s). */
    public static void awaitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
