/*
 * Coroutine body that sends one named event to two places: RemoteConfigHelper.logEvent with the
 * name alone, then the EventsTree analytics object with a Bundle built from the params array. It
 * never suspends and always returns Unit. Every exception inside is caught and logged with Timber
 * rather than passed to the caller.
 */
package app.pdf3;

import timber.log.Timber;
import android.os.Bundle;

import com.syneza.cam.scanner.free.utils.EventsTree;
import com.hm.admanagerx.RemoteConfigHelper;

import app.util9.ExpressionUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogFirebaseEventSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String eventName;
    public final String[] params;
    public final EventsTree tracker;

    public LogFirebaseEventSuspend(String eventName, EventsTree tracker, String[] params, Continuation continuation) {
        super(2, continuation);
        this.eventName = eventName;
        this.tracker = tracker;
        this.params = params;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogFirebaseEventSuspend(eventName, tracker, params, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LogFirebaseEventSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String str = eventName;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // One try covers both sends, so if RemoteConfigHelper.logEvent throws, the analytics event
        // is not sent.
        try {
            RemoteConfigHelper.logEvent(str);
            Timber.e("Send Firebase event called");
            Bundle bundle = new Bundle();
            int i = 0;
            // The first value is stored under the event name, the rest as "parameter_<index>".
            for (String value : params) {
                // The index advances even for null values, so nulls leave gaps: params {"a", null,
                // "c"} under event name "scan" give scan=a and parameter_2=c.
                int i2 = i + 1;
                if (value != null) {
                    bundle.putString(i == 0 ? str : "parameter_" + i, value);
                }
                i = i2;
            }
            tracker.getMAnalytics().logEvent(str, bundle);
        } catch (SecurityException e) {
            Timber.w(ExpressionUtils.concatStrings("SecurityException in Firebase logging (GMS issue): ", e.getMessage()));
        } catch (Exception e2) {
            Timber.e(e2);
        }
        return Unit.INSTANCE;
    }
}
