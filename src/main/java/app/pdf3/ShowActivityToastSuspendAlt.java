/*
 * Suspend lambda that shows the same resource-based toast as ShowActivityToastSuspend for the
 * captured activity; its single step never suspends.
 */
package app.pdf3;

import android.app.Activity;

import app.util9.ExpressionUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ShowActivityToastSuspendAlt extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;

    public ShowActivityToastSuspendAlt(Activity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create makes a fresh instance for each launch, so the same object can be started more
        // than once.
        return new ShowActivityToastSuspendAlt(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowActivityToastSuspendAlt showActivityToastSuspendAlt = (ShowActivityToastSuspendAlt) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body completes before invoke returns, so the caller gets Unit only after the toast
        // request.
        showActivityToastSuspendAlt.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before anything is shown.
        kotlin.ResultKt.throwOnFailure(result);
        Activity activity = this.activity;
        ExpressionUtils.showToastFromResource(activity, 2131952360, "getString(...)", activity, true);
        return Unit.INSTANCE;
    }
}
