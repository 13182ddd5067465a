package app.pdf3;

import android.content.Context;

import ads.DeferredInitializer;
import ch.Continuation;
import dh.CoroutineSingletons;
import eh.SuspendLambda;
import mh.Function2;
import wh.CoroutineScope;
import Yg.Unit;

/**
 * Suspend lambda that shows an OK dialog on the captured context.
 */
public final class ShowReviewDialogSuspend extends SuspendLambda implements Function2 {
    public final Context context;

    public ShowReviewDialogSuspend(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowReviewDialogSuspend(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowReviewDialogSuspend showReviewDialogSuspend = (ShowReviewDialogSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        showReviewDialogSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        // A new DeferredInitializer is built on each run and handed to showOkDialog. No suspension
        // occurs, so this runs inside invoke.
        DialogUtilsKt.showOkDialog(this.context, new DeferredInitializer(10));
        return Unit.INSTANCE;
    }
}
