/*
 * Coroutine body that starts the in-app purchase flow for a fixed lifetime product from a
 * SelectedImagesActivity. create copies the captured activity into a new instance, and invoke runs
 * it with Unit. invokeSuspend makes the call in one step without suspending and returns Unit.
 */
package app.imagetopdf;

import app.billing.BillingRepository;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

public final class LifetimePurchaseCheckSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final SelectedImagesActivity activity;

    public LifetimePurchaseCheckSuspend(SelectedImagesActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new LifetimePurchaseCheckSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LifetimePurchaseCheckSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int i = SelectedImagesActivity.DEFAULT_VALUE;
        SelectedImagesActivity selectedImagesActivity = this.activity;
        ((BillingRepository) selectedImagesActivity.getAdConfig()).launchInAppPurchase(selectedImagesActivity, "life_time_splash_in_app_purchase");
        return kotlin.Unit.INSTANCE;
    }
}
