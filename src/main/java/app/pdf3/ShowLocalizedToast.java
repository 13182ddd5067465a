/*
 * Coroutine body that shows one message from a fixed string resource through
 * StringUtils.showMessage, passing the captured context in two argument positions. create binds a
 * new copy to the continuation, and invoke runs its invokeSuspend right away. Nothing suspends,
 * and the result is always Unit.
 */
package app.pdf3;

import android.content.Context;

import app.ui.flow.StringUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowLocalizedToast extends SuspendLambda implements Function2<Object, Object, Object> {

    public final  Context context;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return  new ShowLocalizedToast(this.context, completion);
    }

    public ShowLocalizedToast(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return  ((ShowLocalizedToast)create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        // Each run shows the same resource with the final flag set to true. No state is kept
        // between runs.
        StringUtils.showMessage( context, 2131952076,"getString(...)", context, true);
        return Unit.INSTANCE;
    }
}
