/*
 * Suspend lambda that shows a toast from a string resource, using the captured activity. It is a
 * one-step coroutine body with no suspension point.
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

public final class ShowActivityToastSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;

    public ShowActivityToastSuspend(Activity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Every launch gets a new instance bound to its completion, reusing the same activity.
        return new ShowActivityToastSuspend(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowActivityToastSuspend coroutine = (ShowActivityToastSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Runs the fresh copy's body immediately, so invoke returns Unit once the toast call has
        // been made.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Activity activity = this.activity;
        // Runs on whatever dispatcher launched the lambda. The resource id is the same one that
        // ShowActivityToastSuspendAlt uses.
        ExpressionUtils.showToastFromResource(activity, 2131952360, "getString(...)", activity, true);
        return Unit.INSTANCE;
    }
}
