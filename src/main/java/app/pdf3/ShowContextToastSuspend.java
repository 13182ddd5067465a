/*
 * Suspend lambda that shows a message from a string resource through StringUtils.showMessage,
 * using the captured context. Its body is one step with no suspension.
 */
package app.pdf3;

import android.content.Context;

import app.ui.flow.StringUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ShowContextToastSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ShowContextToastSuspend(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Rebinds the same context to the new completion for each launch.
        return new ShowContextToastSuspend(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowContextToastSuspend showContextToastSuspend = (ShowContextToastSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Runs the copy's body synchronously and returns Unit.
        showContextToastSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown first, so no message appears after an error.
        kotlin.ResultKt.throwOnFailure(result);
        Context context = this.context;
        StringUtils.showMessage(context, 2131953245, "getString(...)", context, true);
        return Unit.INSTANCE;
    }
}
