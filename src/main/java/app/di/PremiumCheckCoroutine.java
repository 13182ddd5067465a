/*
 * A suspend step that passes a LaunchRevenueIntentLegacy task, built from the activity and a
 * RevenueCatControlModel, to UiHelper.runIfNotDestroyed and returns at once. The body never
 * suspends, so its only effect is that hand-off.
 */
package app.di;

import app.pdf3.UiHelper;
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity;
import com.hm.admanagerx.RevenueCatControlModel;

public final class PremiumCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutPdfViewerActivity activity;
    public final RevenueCatControlModel revenueModel;

    public PremiumCheckCoroutine(OutPdfViewerActivity activity, RevenueCatControlModel model, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.revenueModel = model;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each new instance keeps the same activity and revenue model, and the scope argument is
        // dropped.
        return new PremiumCheckCoroutine(this.activity, this.revenueModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PremiumCheckCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so the hand-off below is skipped in that case.
        kotlin.ResultKt.throwOnFailure(result);
        RevenueCatControlModel revenueModel = this.revenueModel;
        final OutPdfViewerActivity activity = this.activity;
        // Whether the task actually runs is decided by runIfNotDestroyed. The literal 1 is passed
        // to LaunchRevenueIntentLegacy as given.
        UiHelper.runIfNotDestroyed(activity, new LaunchRevenueIntentLegacy(activity, revenueModel, 1));
        return kotlin.Unit.INSTANCE;
    }
}
