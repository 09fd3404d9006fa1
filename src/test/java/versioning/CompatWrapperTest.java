/*
 * CompatWrapper is built from an int kind plus a payload, or from a clip and a source, and what
 * its methods do depends on both. These tests build clip content info, encode and decode consents,
 * and run session timeouts and foreground checks on a MeasurementCore. They also route log
 * messages, log error events, register event observers, report profile install results, send
 * session records, update stored data, complete task signals and describe library versions.
 * Measurement steps run on the core's worker through onWorker, and results are read back from
 * payload objects, recorded events and ShadowLog.
 */
package versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;
import android.view.ContentInfo;

import androidx.fragment.app.o_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.measurement.j0_2;

import compat.ContentInfoHolder;

import dispatch.TransportHub;

import events.EventObserver;

import inject.LazyProvider;

import measurement.ConsentSource;
import measurement.ConsentState;
import measurement.ConsentType;
import measurement.EventLogger;
import measurement.LoggingComponent;
import measurement.MeasurementCore;
import measurement.SessionTracker;

import sessions.SessionRecord;

import store.LocalStore;

import tasks.TaskSignal;

import transport.EventPriority;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CompatWrapperTest {
    /**
     * Robolectric's application, used for the ActivityManager shadow and for the MeasurementCore
     * whose logger a service wrapper gives.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Newest log entry for the tag; if the tag has no entries, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static ShadowLog.LogItem lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1);
    }

    /**
     * Runs the work on the core's worker executor and waits up to 10 s, rethrowing any failure;
     * session handling must run there, since calling it from the test thread throws
     * IllegalStateException.
     */
    private static void onWorker(MeasurementCore core, Runnable work) throws Exception {
        core.worker.submit(work).get(10, TimeUnit.SECONDS);
    }

    /**
     * Names as origin:name, e.g. "auto:_s", in logging order.
     */
    private static List<String> eventNames(EventLogger events) {
        List<String> names = new ArrayList<>();
        for (EventLogger.Event event : events.logged) {
            names.add(event.origin + ":" + event.name);
        }
        return names;
    }

    @Test
    public void contentInfoBuiltFromClipReadsBackItsParts() {
        ClipData clip = ClipData.newPlainText("label", "text");
        // Built with a clip and a source, the wrapper acts as a builder: the flags, extras and
        // link URI set on it reach the ContentInfo inside the built holder, and the holder keeps
        // the same clip instance.
        CompatWrapper builder = new CompatWrapper(clip, ContentInfo.SOURCE_INPUT_METHOD);
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Uri uri = Uri.parse("https://example.com/x");
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        builder.setExtras(extras);
        builder.setLinkUri(uri);
        ContentInfoHolder info = builder.build().holder;
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals("v", info.getContentInfo().getExtras().getString("k"));
        assertEquals(uri, info.getContentInfo().getLinkUri());
        assertTrue(info.toString().startsWith("ContentInfoCompat{ContentInfo{"));
    }

    @Test
    public void consentsAreEncodedOneCodePerTypeAndDecodedFromOneCharacter() {
        // Kind 15 holds an EnumMap from consent type to source, and toString encodes it; setting
        // AD_PERSONALIZATION by MANIFEST later changes only the last character, from 0 to 3.
        CompatWrapper consents = new CompatWrapper(15);
        consents.setConsent(ConsentType.AD_STORAGE, ConsentSource.API);
        assertEquals("12000", consents.toString());
        // Pairs each numeric code with the source it must decode to: -30 TCF, -20 API, -10
        // MANIFEST, 0 API, 30 INITIALIZATION, and the unlisted 7 UNSET.
        int[] codes = {-30, -20, -10, 0, 30, 7};
        ConsentSource[] sources = {ConsentSource.TCF, ConsentSource.API, ConsentSource.MANIFEST,
                ConsentSource.API, ConsentSource.INITIALIZATION, ConsentSource.UNSET};
        for (int i = 0; i < codes.length; i++) {
            consents.setConsentFromCode(ConsentType.AD_USER_DATA, codes[i]);
            assertEquals(sources[i], ((EnumMap) consents.payload).get(ConsentType.AD_USER_DATA));
        }
        consents.setConsent(ConsentType.AD_PERSONALIZATION, ConsentSource.MANIFEST);
        assertEquals("12003", consents.toString());

        // createFromString gives kind 16 holding a ConsentState: "1" is GRANTED and "0" DENIED,
        // while null, an unknown character or more than one character give UNINITIALIZED.
        assertEquals(16, CompatWrapper.createFromString("1").kind);
        assertEquals(ConsentState.GRANTED, CompatWrapper.createFromString("1").payload);
        assertEquals(ConsentState.DENIED, CompatWrapper.createFromString("0").payload);
        for (String str : new String[] {null, "x", "10"}) {
            assertEquals(ConsentState.UNINITIALIZED, CompatWrapper.createFromString(str).payload);
        }
    }

    @Test
    public void sessionStartsAfterTimeoutAndNotWithinIt() throws Exception {
        MeasurementCore core = new MeasurementCore(null);
        SessionTracker tracker = new SessionTracker(core);
        tracker.initialize();
        // The rollout id set here comes back as _ffr on the _ssr event.
        tracker.state().featureRollouts.set("rollout-1");
        CompatWrapper sessions = new CompatWrapper(0, tracker);
        String identity = core.identity().id;

        // A time of 12_345_678 ms starts a session with id 12345, the time in whole seconds
        // (12_345_678 / 1000, truncated); the id also becomes user property _sid, the start-new
        // flag clears, a new identity is made, and _s then _ssr are logged.
        onWorker(core, () -> sessions.handleSessionTimeout(12_345_678L));
        assertEquals(12345L, tracker.state().sessionId.get());
        assertEquals(12345L, core.events.userProperties.get("_sid"));
        assertFalse(tracker.state().startNewSession.get());
        assertNotEquals(identity, core.identity().id);
        assertEquals(Arrays.asList("auto:_s", "auto:_ssr"), eventNames(core.events));
        assertEquals(12345L, core.events.logged.get(0).params.getLong("_sid"));
        assertEquals("rollout-1", core.events.logged.get(1).params.getString("_ffr"));

        identity = core.identity().id;
        // 60 s later falls within the session: no event is added and the identity stays, and only
        // the last activity time moves, to 12_405_678.
        onWorker(core, () -> sessions.handleSessionTimeout(12_345_678L + 60_000L));
        assertEquals(2, core.events.logged.size());
        assertEquals(12_405_678L, tracker.state().lastActivityTime.get());
        assertEquals(identity, core.identity().id);

        // Called off the worker thread, it throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> sessions.handleSessionTimeout(0L));
    }

    @Test
    public void noSessionStartsWhileMeasurementIsDisabled() throws Exception {
        Bundle options = new Bundle();
        options.putBoolean("measurement_enabled", false);
        // With measurement_enabled false no session starts: the flag stays set, the id stays 0 and
        // nothing is logged.
        MeasurementCore core = new MeasurementCore(options);
        SessionTracker tracker = new SessionTracker(core);
        tracker.initialize();
        onWorker(core, () -> new CompatWrapper(0, tracker).handleSessionTimeout(12_345_678L));
        assertTrue(tracker.state().startNewSession.get());
        assertEquals(0L, tracker.state().sessionId.get());
        assertTrue(core.events.logged.isEmpty());
    }

    @Test
    public void timedOutAppStartsSessionOnlyInForeground() throws Exception {
        MeasurementCore core = new MeasurementCore(null);
        SessionTracker tracker = new SessionTracker(core);
        CompatWrapper sessions = new CompatWrapper(0, tracker);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Robolectric's ActivityManager reports this process as cached, so checkAppForeground sees
        // the app in the background and starts nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        onWorker(core, sessions::checkAppForeground);
        assertTrue(tracker.state().startNewSession.get());
        assertTrue(core.events.logged.isEmpty());

        // Raising the same record to foreground importance makes the next check start a session
        // with _s and log the detection.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        onWorker(core, sessions::checkAppForeground);
        assertEquals(Arrays.asList("auto:_s"), eventNames(core.events));
        assertFalse(tracker.state().startNewSession.get());
        assertEquals("Detected application was in foreground", ShadowLog.getLogsForTag("Measurement").get(0).msg);
    }

    @Test
    public void logEventReachesEachLevelsChannelWithItsArguments() {
        CompatWrapper logging = new CompatWrapper(0, new LoggingComponent(new MeasurementCore(null)));
        // Each row holds a level, two flags, the expected tag and the expected priority: levels 1,
        // 4 and 5 go to "Measurement" at verbose, debug and info, while levels 2 and 3 go at error
        // and warn to "Measurement-Service" when the first flag is set, to "Measurement-Internal"
        // when only the second is, and to "Measurement" when neither is.
        Object[][] cases = {
            {1, true, true, "Measurement", Log.VERBOSE},
            {2, true, true, "Measurement-Service", Log.ERROR},
            {2, false, true, "Measurement-Internal", Log.ERROR},
            {2, false, false, "Measurement", Log.ERROR},
            {3, true, true, "Measurement-Service", Log.WARN},
            {3, false, true, "Measurement-Internal", Log.WARN},
            {3, false, false, "Measurement", Log.WARN},
            {4, true, true, "Measurement", Log.DEBUG},
            {5, true, true, "Measurement", Log.INFO},
        };
        for (int i = 0; i < cases.length; i++) {
            Object[] c = cases[i];
            logging.logEvent((Integer) c[0], "m" + i, Collections.emptyList(), (Boolean) c[1], (Boolean) c[2]);
            ShadowLog.LogItem item = lastLog((String) c[3]);
            assertEquals("m" + i, item.msg);
            assertEquals(c[4], item.type);
        }
        // For one to three arguments they are appended after ": ", separated by ", "; with four,
        // only the message "m" is logged.
        String[] expected = {"m: a", "m: a, b", "m: a, b, c", "m"};
        List<String> args = Arrays.asList("a", "b", "c", "d");
        for (int size = 1; size <= 4; size++) {
            logging.logEvent(5, "m", args.subList(0, size), false, false);
            assertEquals(expected[size - 1], lastLog("Measurement").msg);
        }
    }

    @Test
    public void errorEventIsLoggedFromAutoAndClientOriginThrows() {
        MeasurementCore core = new MeasurementCore(null);
        // Logging through the wrapped event logger with a null origin records auto:_err carrying
        // the bundle, whatever name is passed; origin "app" throws and logs nothing.
        CompatWrapper sink = new CompatWrapper(0, core.events);
        Bundle bundle = new Bundle();
        bundle.putString("_ev", "bad");
        sink.logErrorEvent(null, "ignored", bundle);
        assertEquals(Arrays.asList("auto:_err"), eventNames(core.events));
        assertEquals("bad", core.events.logged.get(0).params.getString("_ev"));
        assertThrows(IllegalStateException.class, () -> sink.logErrorEvent("app", "_err", bundle));
        assertEquals(1, core.events.logged.size());
    }

    @Test
    public void eventObserverIsRegisteredOnceAndQueuedWithoutService() {
        j0_2 client = new j0_2("Client");
        CompatWrapper listeners = new CompatWrapper(0, client);
        EventObserver observer = new EventObserver() { };
        // Adding the same observer twice keeps one registration and one entry in f, and the second
        // add logs a warning under the client's tag.
        listeners.addEventListener(observer);
        listeners.addEventListener(observer);
        assertEquals(1, client.e.size());
        assertEquals(1, client.f.size());
        assertSame(observer, client.f.get(0).b.a);
        assertEquals(4, client.f.get(0).c);
        assertEquals("OnEventListener already registered.", lastLog("Client").msg);
        assertEquals(Log.WARN, lastLog("Client").type);

        // Once client.h holds a Service, a new observer goes straight to that service's listeners:
        // e grows to 2 while f keeps its single entry.
        client.h = new j0_2.Service();
        EventObserver other = new EventObserver() { };
        listeners.addEventListener(other);
        assertEquals(2, client.e.size());
        assertEquals(1, client.f.size());
        assertSame(other, client.h.listeners.get(0).a);
    }

    @Test
    public void installResultCodesAreSetAndLoggedWithErrorsForSixToEight() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // The pending result lets the receiver keep the result code that getResultCode reads back.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0));
        CompatWrapper diagnostics = new CompatWrapper(0, receiver);
        // Messages are indexed by result code; codes 1 to 11 are reported in turn, and code 9 logs
        // an empty message.
        String[] names = {"", "RESULT_INSTALL_SUCCESS", "RESULT_ALREADY_INSTALLED", "RESULT_UNSUPPORTED_ART_VERSION",
            "RESULT_NOT_WRITABLE", "RESULT_DESIRED_FORMAT_UNSUPPORTED", "RESULT_BASELINE_PROFILE_NOT_FOUND",
            "RESULT_IO_EXCEPTION", "RESULT_PARSE_EXCEPTION", "", "RESULT_INSTALL_SKIP_FILE_SUCCESS",
            "RESULT_DELETE_SKIP_FILE_SUCCESS"};
        IOException error = new IOException("disk");
        for (int code = 1; code < names.length; code++) {
            // Only codes 6 to 8 log at error level with the given IOException attached; the others
            // log at debug with no throwable.
            boolean isError = code >= 6 && code <= 8;
            diagnostics.reportResultCode(code, isError ? error : null);
            ShadowLog.LogItem item = lastLog("ProfileInstaller");
            assertEquals(code, receiver.getResultCode());
            assertEquals(names[code], item.msg);
            assertEquals(isError ? Log.ERROR : Log.DEBUG, item.type);
            assertSame(isError ? error : null, item.throwable);
        }
        diagnostics.logDiagnosticCompressed();
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", lastLog("ProfileInstaller").msg);
    }

    @Test
    public void sessionRecordIsSentAsJsonAtDefaultPriority() throws Exception {
        TransportHub hub = new TransportHub();
        // The LazyProvider supplies the hub when the record is sent, which happens as JSON at
        // default priority with session id, first session id, index and the timestamp in
        // microseconds as fields.
        new CompatWrapper(0, (LazyProvider) () -> hub).sendSessionRecord(new SessionRecord("s2", "s1", 1, 5_000_000L));
        TransportHub.Sent sent = hub.sent.get(0);
        assertEquals("FIREBASE_APPQUALITY_SESSION", sent.logSource);
        assertEquals("json", sent.encoding);
        assertEquals(EventPriority.DEFAULT, sent.priority);
        JSONObject json = new JSONObject(new String(sent.payload, StandardCharsets.UTF_8));
        assertEquals("s2", json.getString("session_id"));
        assertEquals("s1", json.getString("first_session_id"));
        assertEquals(1, json.getInt("session_index"));
        assertEquals(5_000_000L, json.getLong("event_timestamp_us"));
    }

    @Test
    public void updateDataTransformsTheStoredValueIntoTheStream() {
        // LocalStore starts at 1 and the transform adds 2, so updateData returns 3 and getData
        // then reads 3.
        CompatWrapper store = new CompatWrapper(0, new LocalStore(1));
        assertEquals(3, store.updateData((value, caller) -> (Integer) value + 2, null));
        assertEquals(3, store.getData().value);
    }

    @Test
    public void onSuccessCompletesTheSignalledTask() {
        // Kind 23 wraps another CompatWrapper whose payload is a TaskSignal; onSuccess completes
        // that task whatever value it is given.
        CompatWrapper wrapper = new CompatWrapper(23);
        wrapper.onSuccess("ignored");
        assertTrue(((TaskSignal) ((CompatWrapper) wrapper.payload).payload).task.isSuccessful());
    }

    /**
     * A bare Service that Robolectric can create for the service-logger check; it returns no
     * binder.
     */
    public static class MeasuredService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void smallWrappersRunPendingWorkAndGiveTheServicesLogger() {
        // A task queued on host.l.a runs when dispatchPending is called through the kind-0
        // wrapper.
        o_2 host = new o_2();
        List<String> ran = new ArrayList<>();
        host.l.a.add(() -> ran.add("a"));
        new CompatWrapper(0, host).dispatchPending();
        assertEquals(Arrays.asList("a"), ran);

        Service service = Robolectric.setupService(MeasuredService.class);
        // The logger that a service wrapper gives is the same instance as the one held by the
        // MeasurementCore from getInstance.
        assertSame(MeasurementCore.getInstance(app, null, null).logger, new CompatWrapper(0, service).getServiceLogger());
    }

    @Test
    public void describeJoinsLibrariesThenPlatformVersions() {
        CompatWrapper platform = new CompatWrapper(0);
        // The LinkedHashSet's insertion order fixes "a/1 b/2": each entry renders as name/version,
        // and entries are joined by spaces.
        LibraryVersionInfo info = new LibraryVersionInfo(new LinkedHashSet<>(Arrays.asList(
                new LibraryVersion("a", "1"), new LibraryVersion("b", "2"))), platform);
        assertEquals("a/1 b/2", info.describe());
        ((HashSet) platform.payload).add(new LibraryVersion("p", "9"));
        // A platform version added to the kind-0 payload set after construction shows up on the
        // next describe, after the library versions, so describe reads the set on every call.
        assertEquals("a/1 b/2 p/9", info.describe());
    }
}
