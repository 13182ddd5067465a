/*
 * Coroutine body that dismisses the loading dialog of a SplitResultActivity by handing it to
 * DialogUtilsKt.dismissDialogIfAttached. invoke creates a copy bound to the caller's continuation
 * and runs the body directly, returning Unit without suspending. ShowDialogCoroutine shows the
 * same getLoadingDialog dialog, so the two form a show and hide pair.
 */
package app.split;

import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

public final class HideDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SplitResultActivity activity;

    public HideDialogCoroutine(SplitResultActivity splitResultActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = splitResultActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Only the activity is carried over; the scope argument passed to create is ignored.
        return new HideDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HideDialogCoroutine hideDialogCoroutine = (HideDialogCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        hideDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The dialog is fetched when the body runs, so the one dismissed is whichever dialog the
        // activity holds at that moment.
        DialogUtilsKt.dismissDialogIfAttached(this.activity.getLoadingDialog());
        return kotlin.Unit.INSTANCE;
    }
}
