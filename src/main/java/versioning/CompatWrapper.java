/*
 * A tagged holder: kind is an int tag, and payload is an Object that each method casts to the type
 * it expects, so calling a method on a wrapper whose payload has another type throws
 * ClassCastException. The typed constructors fix the pairs: kind 2 holds a ContentInfo builder, 3
 * a ContentInfo, 9 a function, 13 and 14 text helpers, and 15 a consent map. Kind 16 holds a
 * consent state, 25 a TaskSignal, and 23 a nested kind-25 wrapper. The interface methods delegate
 * to the payload. Other methods record consent, route log levels, register listeners, and start or
 * time out sessions on a SessionTracker. toString uses kind to choose its format.
 */
package versioning;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ClipData;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ContentInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.o_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.web.RkzSessionHandler;

import async.ResumeCallback;

import com.google.android.gms.internal.measurement.P1_2;
import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.hanshinapplication.MainActivity;

import compat.Callback;
import compat.ContentInfoBuilder;
import compat.ContentInfoData;
import compat.ContentInfoHolder;

import dispatch.TransportHub;

import enums.Ordinals;

import events.EventObserver;

import functions.BinaryFunction;
import functions.UnaryFunction;

import inject.LazyProvider;

import lambdas.LambdaBase;

import measurement.Component;
import measurement.ConsentCodes;
import measurement.ConsentSource;
import measurement.ConsentState;
import measurement.ConsentType;
import measurement.ErrorEventSink;
import measurement.EventLogger;
import measurement.LevelMapping;
import measurement.LogChannel;
import measurement.Logger;
import measurement.LoggingComponent;
import measurement.MeasurementCore;
import measurement.PersistedState;
import measurement.SessionTracker;

import profiling.InstallDiagnostics;

import sessions.SessionRecord;

import store.LocalStore;
import store.Store;

import streams.DataStream;

import tasks.SuccessListener;
import tasks.TaskResult;
import tasks.TaskSignal;

import transport.EventPriority;
import transport.LogEvent;
import transport.PayloadEncoding;

import updates.UpdateRequest;

import views.ContentInfoSupport;

import widget.TextViewHelper;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import jp.co.quarenia.android.baasatrakuza.client.RKZClient;
import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;
import jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener;
import jp.co.quarenia.android.baasatrakuza.model.User;

import org.json.JSONObject;

public final class CompatWrapper implements ContentInfoBuilder, ContentInfoHolder, Store, ErrorEventSink, OnGetUserListener, SuccessListener, InstallDiagnostics {
    public static volatile CompatWrapper instance;
    /**
     * Set once by a constructor; toString branches on it.
     */
    public final int kind;
    /**
     * Its concrete type depends on the constructor that built the wrapper; nothing here checks it
     * before a cast.
     */
    public final Object payload;

    public CompatWrapper(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override // ContentInfoHolder
    public ClipData getClip() {
        // Valid only when payload is a ContentInfo, as on a kind-3 wrapper.
        return ((ContentInfo) this.payload).getClip();
    }

    @Override // Store
    public Object updateData(BinaryFunction transform, ResumeCallback callback) {
        // Wraps the transform in an UpdateRequest whose other two arguments are null and 0, passes
        // the callback through, and returns whatever the LocalStore's update returns.
        return ((LocalStore) this.payload).update(new UpdateRequest(transform, null, 0), callback);
    }

    @Override // ContentInfoBuilder
    public ContentInfoData build() {
        // Builds the ContentInfo from the kind-2 builder, wraps it in a new kind-3 wrapper and
        // hands that to ContentInfoData.
        return new ContentInfoData(new CompatWrapper(((ContentInfo.Builder) this.payload).build()));
    }

    /**
     * The result is ignored. payload must be a kind-25 wrapper, as kind 23 holds, whose own payload
     * is a TaskSignal: its task is completed.
     */
    @Override // SuccessListener
    public void onSuccess(Object result) {
        ((TaskSignal) ((CompatWrapper) this.payload).payload).task.complete();
    }

    @Override // ContentInfoHolder
    public int getFlags() {
        return ((ContentInfo) this.payload).getFlags();
    }

    @Override // InstallDiagnostics
    public void logDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override // ContentInfoHolder
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.payload;
    }

    @Override // InstallDiagnostics
    public void reportResultCode(int code, Object data) {
        String message;
        // Codes 1 to 8, 10 and 11 have names; any other code, such as 9, 0 or a negative, produces
        // an empty message.
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so data must be a
        // Throwable or null there; for example, code 7 with an IOException logs
        // RESULT_IO_EXCEPTION with its stack trace. Every other code logs at debug and ignores
        // data. Whatever the code, it is then stored as the receiver's result code.
        switch (code) {
            case 6:
            case 7:
            case 8:
                Log.e("ProfileInstaller", message, (Throwable) data);
                break;
            default:
                Log.d("ProfileInstaller", message);
                break;
        }
        ((ProfileInstallReceiver) this.payload).setResultCode(code);
    }

    @Override // ContentInfoBuilder
    public void setLinkUri(Uri uri) {
        ContentInfoSupport.setLinkUri((ContentInfo.Builder) this.payload, uri);
    }

    /**
     * Overwrites any earlier source for the same type; payload must be the EnumMap of a kind-15
     * wrapper.
     */
    public void setConsent(ConsentType consentType, ConsentSource consentSource) {
        ((EnumMap) this.payload).put(consentType, consentSource);
    }

    // Maps a numeric source code to its consent source; unknown codes become UNSET.
    public void setConsentFromCode(ConsentType consentType, int code) {
        // Two codes share a result: both -20 and 0 give API, while -30 gives TCF, -10 MANIFEST and
        // 30 INITIALIZATION.
        ConsentSource consentSource;
        if (code == -30) {
            consentSource = ConsentSource.TCF;
        } else if (code == -20) {
            consentSource = ConsentSource.API;
        } else if (code == -10) {
            consentSource = ConsentSource.MANIFEST;
        } else if (code == 0) {
            consentSource = ConsentSource.API;
        } else if (code == 30) {
            consentSource = ConsentSource.INITIALIZATION;
        } else {
            consentSource = ConsentSource.UNSET;
        }
        ((EnumMap) this.payload).put(consentType, consentSource);
    }

    @Override // ErrorEventSink
    public final void logErrorEvent(String origin, String name, Bundle bundle) {
        EventLogger eventLogger = (EventLogger) this.payload;
        MeasurementCore core = eventLogger.core;
        // A non-empty origin always throws: NullPointerException if the logger has no core,
        // otherwise IllegalStateException.
        if (!TextUtils.isEmpty(origin)) {
            Objects.requireNonNull(core);
            throw new IllegalStateException("Unexpected call on client side");
        }
        // With a null or empty origin, the bundle is logged as event _err from origin auto,
        // stamped with the core clock's current time.
        eventLogger.logInternal("auto", "_err", bundle, true, true, core.clock.millis());
    }

    @Override // ContentInfoHolder
    public int getSource() {
        return ((ContentInfo) this.payload).getSource();
    }

    @Override // Store
    public DataStream getData() {
        return ((LocalStore) this.payload).data;
    }

    public final void addEventListener(EventObserver observer) {
        j0_2 measurementClient = (j0_2) this.payload;
        i0_2 listener;
        // The duplicate check and the insert run under one lock on the list, so two threads adding
        // the same observer cannot both add it. An observer equal to one already stored only logs
        // a warning and returns, with no second registration.
        synchronized (measurementClient.e) {
            for (int index = 0; index < measurementClient.e.size(); index++) {
                if (observer.equals(measurementClient.e.get(index).first)) {
                    Log.w(measurementClient.a, "OnEventListener already registered.");
                    return;
                }
            }
            listener = new i0_2(observer);
            measurementClient.e.add(new Pair(observer, listener));
        }
        // When h is non-null, registration is tried directly and returns on success. Each listed
        // exception is logged and falls through, so a failure, or a null h, ends in the call to b
        // with a k0_2 built from the client, the listener and 4.
        if (measurementClient.h != null) {
            try {
                measurementClient.h.registerOnMeasurementEventListener(listener);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                Log.w(measurementClient.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        measurementClient.b(new k0_2(measurementClient, listener, 4));
    }

    @Override // jp.co.quarenia.android.baasatrakuza.listener.OnGetUserListener
    public void onGetUser(User user, RKZResponseStatus status) {
        MainActivity mainActivity = ((RkzSessionHandler) this.payload).activity;
        // On success the user number is logged and the activity registers its push token; nothing
        // else runs.
        if (status.isSuccess()) {
            Log.d("ContentValues", "userNo: " + user.getUserNo());
            mainActivity.registerPushToken();
            return;
        }
        Log.e("ContentValues", "statusCode: " + status.getStatusCode());
        Log.e("ContentValues", "message: " + status.getMessage());
        // Only status code "9007", compared as a string, leads to recovery. The activity's device
        // data is reset to an empty JSONObject, and a new user with smartphonesb_cd set to 0001 is
        // registered. Its reply goes to a fresh RkzSessionHandler for the same activity.
        if (status.getStatusCode().equals("9007")) {
            Log.d("ContentValues", "ユーザアクセストークンが一致しません");
            mainActivity.deviceData = new JSONObject();
            User newUser = new User();
            newUser.setAttributesValue("smartphonesb_cd", "0001");
            RKZClient.getInstance().registUser(newUser, new RkzSessionHandler(mainActivity));
        }
    }

    public final void checkAppForeground() {
        SessionTracker tracker = (SessionTracker) this.payload;
        tracker.checkOnWorker();
        PersistedState state = tracker.state();
        MeasurementCore core = tracker.core;
        // Nothing happens unless the session has timed out at the core clock's current time.
        if (!state.isSessionTimedOut(core.clock.millis())) {
            return;
        }
        // The flag stays set even if the app is not in the foreground, so a later
        // handleSessionTimeout call sees it and starts the session then.
        tracker.state().startNewSession.set(true);
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        // Only IMPORTANCE_FOREGROUND starts a session at once; startSession then clears the flag.
        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            tracker.logger().debug.log("Detected application was in foreground");
            startSession(core.clock.millis());
        }
    }

    public final void logEvent(int level, String message, List list, boolean fromService, boolean internal) {
        LogChannel channel;
        Component component = (LoggingComponent) this.payload;
        // level goes through Ordinals.indexOf and LevelMapping.levels. The mapped values are 1 for
        // verbose, 2 for error, 3 for warning and 4 for debug, and anything else goes to info. For
        // 2 and 3, fromService takes precedence over internal: a mapped 2 with both flags true
        // goes to serviceError.
        switch (LevelMapping.levels[Ordinals.indexOf(level)]) {
            case 1:
                channel = component.logger().verbose;
                break;
            case 2:
                if (fromService) {
                    channel = component.logger().serviceError;
                    break;
                } else if (internal) {
                    channel = component.logger().internalError;
                    break;
                } else {
                    channel = component.logger().error;
                    break;
                }
            case 3:
                if (fromService) {
                    channel = component.logger().serviceWarning;
                    break;
                } else if (internal) {
                    channel = component.logger().internalWarning;
                    break;
                } else {
                    channel = component.logger().warning;
                    break;
                }
            case 4:
                channel = component.logger().debug;
                break;
            default:
                channel = component.logger().info;
                break;
        }
        // list must be non-null. Zero to three arguments use the matching overload; four or more
        // drop every argument and log only the message.
        int size = list.size();
        if (size == 0) {
            channel.log(message);
            return;
        }
        if (size == 1) {
            channel.logOne(message, list.get(0));
            return;
        }
        if (size != 2) {
            if (size == 3) {
                channel.logThree(message, list.get(0), list.get(1), list.get(2));
                return;
            } else {
                channel.log(message);
                return;
            }
        }
        channel.logTwo(message, list.get(0), list.get(1));
    }

    public final void dispatchPending() {
        ((o_2) this.payload).l.K();
    }

    public final void handleSessionTimeout(long time) {
        SessionTracker tracker = (SessionTracker) this.payload;
        tracker.checkOnWorker();
        tracker.checkInitialized();
        // The timeout test runs before lastActivityTime is updated, so it compares time with the
        // previous activity, not with this one. On timeout a new session is flagged and the
        // identity is reset.
        if (tracker.state().isSessionTimedOut(time)) {
            tracker.state().startNewSession.set(true);
            tracker.core.identity().reset();
        }
        tracker.state().lastActivityTime.set(time);
        // This also fires when an earlier call, such as checkAppForeground while in the
        // background, left the flag set.
        if (tracker.state().startNewSession.get()) {
            startSession(time);
        }
    }

    @Override // ContentInfoBuilder
    public void setExtras(Bundle bundle) {
        ContentInfoSupport.setExtras((ContentInfo.Builder) this.payload, bundle);
    }

    @Override // ContentInfoBuilder
    public final void setFlags(int flags) {
        ContentInfoSupport.setFlags((ContentInfo.Builder) this.payload, flags);
    }

    public final void startSession(long time) {
        SessionTracker tracker = (SessionTracker) this.payload;
        tracker.checkOnWorker();
        MeasurementCore core = tracker.core;
        // While the core is disabled nothing is written, not even lastActivityTime, and the flag
        // stays as it was.
        if (!core.isEnabled()) {
            return;
        }
        tracker.state().lastActivityTime.set(time);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        tracker.logger().debug.logOne("Session started, time", elapsedRealtime);
        // The session id is the time in whole seconds, truncated: 12345678 ms gives 12345.
        long sessionId = time / 1000;
        // The id is stored as user property _sid before the _s event is logged with it, and
        // clearing the flag stops handleSessionTimeout from starting another session until the
        // next timeout.
        tracker.events().setUserProperty(time, sessionId, "auto", "_sid");
        tracker.state().sessionId.set(sessionId);
        tracker.state().startNewSession.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        tracker.events().logEvent(time, bundle, "auto", "_s");
        // A null or empty rollouts value skips the extra _ssr event; otherwise the value is sent
        // in that event under _ffr.
        String featureRollouts = tracker.state().featureRollouts.get();
        if (!TextUtils.isEmpty(featureRollouts)) {
            Bundle rolloutBundle = new Bundle();
            rolloutBundle.putString("_ffr", featureRollouts);
            tracker.events().logEvent(time, rolloutBundle, "auto", "_ssr");
        }
    }

    public final Logger getServiceLogger() {
        // The core is looked up for the Service payload with two null arguments, and its logger
        // goes through checkReady before being returned.
        Logger logger = MeasurementCore.getInstance((Service) this.payload, null, null).logger;
        MeasurementCore.checkReady(logger);
        return logger;
    }

    public CompatWrapper(int kind) {
        this.kind = kind;
        // Kind 23 nests a kind-25 wrapper that holds a TaskSignal for a new TaskResult. Every kind
        // not listed gets an empty HashSet, the form describe expects.
        switch (kind) {
            // A kind-15 wrapper starts with an empty map, so toString writes UNSET's code for
            // every type until consent is set.
            case 15:
                this.payload = new EnumMap(ConsentType.class);
                break;
            case 23:
                this.payload = new CompatWrapper(25);
                break;
            case 25:
                this.payload = new TaskSignal(new TaskResult());
                break;
            default:
                this.payload = new HashSet();
                break;
        }
    }

    public static CompatWrapper createFromString(String str) {
        ConsentState consentState = ConsentState.UNINITIALIZED;
        // Only a string of exactly one character is decoded by ConsentCodes.fromCode. Null, empty
        // or longer input, such as "ab", leaves UNINITIALIZED, and the result is a kind-16 wrapper
        // holding that state.
        if (!TextUtils.isEmpty(str)) {
            if (str.length() <= 1) {
                consentState = ConsentCodes.fromCode(str.charAt(0));
            }
        }
        return new CompatWrapper(16, consentState);
    }

    public CompatWrapper(ClipData clipData, int source) {
        this.kind = 2;
        this.payload = ContentInfoSupport.newBuilder(clipData, source);
    }

    public CompatWrapper(ContentInfo contentInfo) {
        this.kind = 3;
        // A null ContentInfo fails here with NullPointerException, so build never wraps a null
        // result.
        Objects.requireNonNull(contentInfo);
        this.payload = contentInfo;
    }

    public CompatWrapper(UnaryFunction function) {
        this.kind = 9;
        // Any UnaryFunction that is not a LambdaBase fails here with ClassCastException.
        this.payload = (LambdaBase) function;
    }

    public CompatWrapper(EnumMap enumMap) {
        this.kind = 15;
        // Entries are copied into a new EnumMap, so later changes to the argument map do not reach
        // this wrapper.
        this.payload = new EnumMap(ConsentType.class);
        ((EnumMap) this.payload).putAll(enumMap);
    }

    public CompatWrapper(EditText editText) {
        this.kind = 13;
        this.payload = new P1_2(editText);
    }

    public CompatWrapper(TextView textView) {
        this.kind = 14;
        this.payload = new TextViewHelper(textView);
    }

    public void sendSessionRecord(SessionRecord record) {
        // The TransportHub is fetched from the LazyProvider payload at the moment of sending.
        TransportHub hub = (TransportHub) ((LazyProvider) this.payload).get();
        PayloadEncoding encoding = new PayloadEncoding("json");
        Callback transformer = new Callback(9, this);
        // Opens the named channel with JSON encoding and a Callback built from 9 and this wrapper,
        // then sends the record as a DEFAULT-priority LogEvent with a Callback built from 28.
        hub.open("FIREBASE_APPQUALITY_SESSION", encoding, transformer).send(new LogEvent(record, EventPriority.DEFAULT, null), new Callback(28));
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                return "ContentInfoCompat{" + ((ContentInfo) this.payload) + "}";
            case 15:
                // The string is "1" followed by one code per ConsentType in declaration order,
                // with a type missing from the map written as UNSET's code, so its length is one
                // plus the number of types when each code is one character.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource consentSource = (ConsentSource) ((EnumMap) this.payload).get(consentType);
                    if (consentSource == null) {
                        consentSource = ConsentSource.UNSET;
                    }
                    sb.append(consentSource.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
