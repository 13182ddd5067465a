/*
 * Coroutine body that wraps the captured ImageToPdfResultActivity and RevenueCatControlModel in a
 * LambdaAction with selector 4 and hands it to UiHelper.runIfNotDestroyed. create copies both
 * captured values into a new instance, and invoke runs it with Unit. The body returns without
 * suspending.
 */
package app.imagetopdf;

import app.document.LambdaAction;
import app.pdf3.UiHelper;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity;
import com.hm.admanagerx.RevenueCatControlModel;

public final class ShowPurchaseDialogSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Model captured at construction and forwarded unchanged to the LambdaAction.
     */
    public final RevenueCatControlModel revenueCatControlModel;
    public final ImageToPdfResultActivity activity;

    public ShowPurchaseDialogSuspend(ImageToPdfResultActivity activity, RevenueCatControlModel revenueCatControlModel, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.revenueCatControlModel = revenueCatControlModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ShowPurchaseDialogSuspend(this.activity, this.revenueCatControlModel, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowPurchaseDialogSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ImageToPdfResultActivity imageToPdfResultActivity = this.activity;
        RevenueCatControlModel remoteConfigVariables = this.revenueCatControlModel;
        // The action is handed over as a Function1 to runIfNotDestroyed. Whether it runs depends
        // on that helper's check of the activity, and this body returns Unit either way.
        UiHelper.runIfNotDestroyed(imageToPdfResultActivity, (kotlin.jvm.functions.Function1) new LambdaAction(4, imageToPdfResultActivity, remoteConfigVariables));
        return kotlin.Unit.INSTANCE;
    }
}
