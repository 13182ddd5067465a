/*
 * Two-argument suspend lambda that, once started, displays a toast from a fixed string resource on
 * the captured activity and returns Unit.
 */
package app.pdf3;

import android.app.Activity;

public final class ShowNoticeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Captured from enclosing scope
    public final Activity activity;

    public ShowNoticeContinuation(Activity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ShowNoticeContinuation(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds a fresh instance around the same activity and executes its body
        // immediately; the scope must be a CoroutineScope or null.
        ShowNoticeContinuation thisContinuation = (ShowNoticeContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        thisContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons =
                kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failure Result is rethrown here, so no toast appears in that case.
        kotlin.ResultKt.throwOnFailure(result);

        Activity context = activity;
        // activity is passed both as the string source and as the toast context, followed by true.
        app.util9.ExpressionUtils.showToastFromResource(context, 2131952360, "getString(...)", context, true);

        return kotlin.Unit.INSTANCE;
    }
}
