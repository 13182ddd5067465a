/*
 * Coroutine body that starts two child coroutines in its own scope, one running
 * LifeTimePriceCollector and one running PurchaseStateCollector, each built for the captured
 * SelectedImagesActivity. create stores the receiving scope, and invokeSuspend reads it back to
 * launch into. The body returns as soon as both are launched, so the collectors run concurrently
 * under that scope.
 */
package app.imagetopdf;

import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;

public final class ImageToPdfLaunchSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Receiver scope handed to create. The launches below attach their children to it, so
     * cancelling it cancels both collectors.
     */
    public Object scope;
    public final SelectedImagesActivity activity;

    public ImageToPdfLaunchSuspend(SelectedImagesActivity activity, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ImageToPdfLaunchSuspend imageToPdfLaunchSuspend = new ImageToPdfLaunchSuspend(this.activity, completion);
        imageToPdfLaunchSuspend.scope = value;
        return imageToPdfLaunchSuspend;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ImageToPdfLaunchSuspend) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlinx.coroutines.CoroutineScope launchScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Each launch adds an empty extra context and uses the default start, so each child
        // inherits the scope's dispatcher and gets its own new collector object.
        kotlinx.coroutines.BuildersKt.launch(launchScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new LifeTimePriceCollector(this.activity).run(c));
        kotlinx.coroutines.BuildersKt.launch(launchScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new PurchaseStateCollector(this.activity).run(c));
        return kotlin.Unit.INSTANCE;
    }
}
