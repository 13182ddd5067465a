/*
 * Two-argument suspend lambda that shows a toast built from a fixed string resource on activity
 * and then completes with Unit.
 */
package app.pdf3;

import android.app.Activity;

public final class ShowErrorContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Activity activity;

    public ShowErrorContinuation(Activity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ShowErrorContinuation(this.activity, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // A new instance holding the same activity is created and run straight away; Unit is
        // returned regardless of what the body yields.
        ShowErrorContinuation showErrorContinuation = (ShowErrorContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        showErrorContinuation.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The same activity is used both to resolve the string and as the toast's context, with
        // true passed as the last argument.
        Activity activity = this.activity;
        app.util9.ExpressionUtils.showToastFromResource(activity, 2131952360, "getString(...)", activity, true);
        return kotlin.Unit.INSTANCE;
    }
}
