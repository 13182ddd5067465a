/*
 * Coroutine body for the legacy OutPdfViewerActivity. Once started, it passes that activity and a
 * LaunchRevenueIntentLegacy callback with variant 0 to UiHelper.runIfNotDestroyed. create rebuilds
 * the instance around a new continuation and invoke runs it straight through. invokeSuspend
 * finishes without suspending and returns Unit.
 */
package app.di;

import app.pdf3.UiHelper;
import kotlin.coroutines.Continuation;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class LaunchRevenueFlowLegacy extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Viewer whose pickerLauncher field the scheduled callback uses to start the paywall intent.
     */
    public final OutPdfViewerActivity activity;
    /**
     * Passed unchanged by the callback to PdfUtils2.createPaywallIntent.
     */
    public final RevenueCatControlModel model;

    public LaunchRevenueFlowLegacy(OutPdfViewerActivity outPdfViewerActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {
        super(2, continuation);
        this.activity = outPdfViewerActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchRevenueFlowLegacy(this.activity, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts enforce the order scope then continuation; swapped or wrong types throw
        // ClassCastException.
        LaunchRevenueFlowLegacy continuation = (LaunchRevenueFlowLegacy) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown here, so no callback is scheduled
        // after a failed resume.
        kotlin.ResultKt.throwOnFailure(obj);
        RevenueCatControlModel revenueCatControlModel = this.model;
        OutPdfViewerActivity outPdfViewerActivity = this.activity;
        // Variant 0 chooses the first case of LaunchRevenueIntentLegacy.invoke.
        UiHelper.runIfNotDestroyed(outPdfViewerActivity, new LaunchRevenueIntentLegacy(outPdfViewerActivity, revenueCatControlModel, 0));
        return Unit.INSTANCE;
    }
}
