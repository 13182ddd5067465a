package app.share;

import app.pdf3.DialogUtilsKt;
import continuation.Continuation2;
import coroutine.CoroutineSingletons;
import suspendlambda.SuspendLambda2;
import functions.Function2;
import scope.CoroutineScope;
import runtime.Unit;

import ads.DeferredInitializer;
import app.util8.ViewUtils;
import com.syneza.cam.scanner.free.activity.share.ShareActivity;

/**
 * Coroutine body that shows an OK dialog on the share activity, passing a DeferredInitializer of
 * kind 10 as its callback argument.
 */
public final class ShareActivityInit extends SuspendLambda2 implements Function2 {
    public final ShareActivity activity;

    public ShareActivityInit(ShareActivity shareActivity, Continuation2 continuation) {

        super(2, continuation);
        this.activity = shareActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {

        // The scope argument is unused. Each call gets a fresh instance bound to the given
        // continuation.
        return new ShareActivityInit(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareActivityInit) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        DeferredInitializer autoClose = new DeferredInitializer(10);
        DialogUtilsKt.showOkDialog(activity, autoClose);
        return Unit.INSTANCE;
    }
}
