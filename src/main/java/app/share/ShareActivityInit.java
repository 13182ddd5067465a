/*
 * Coroutine body that shows an OK dialog on the share screen: it builds a DeferredInitializer with
 * the argument 10 and hands it, with the activity, to DialogUtilsKt.showOkDialog. It never
 * suspends; create copies the activity into a new instance for each start, and invoke runs it with
 * Unit.
 */
package app.share;

import app.pdf3.DialogUtilsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import ads.DeferredInitializer;
import com.syneza.cam.scanner.free.activity.share.ShareActivity;

public final class ShareActivityInit extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareActivity activity;

    public ShareActivityInit(ShareActivity shareActivity, Continuation continuation) {

        super(2, continuation);
        this.activity = shareActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        return new ShareActivityInit(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareActivityInit) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A new DeferredInitializer is made on every run, so no dialog shares one with another.
        DeferredInitializer autoClose = new DeferredInitializer(10);
        DialogUtilsKt.showOkDialog(activity, autoClose);
        return Unit.INSTANCE;
    }
}
