/*
 * Coroutine body that shows the err_overwrite_raw_resource string through StringUtils.showMessage
 * and returns Unit; unlike the toast lambdas beside it, it needs only a Context, not an Activity.
 */
package app.pdf3;

import android.content.Context;

import com.syneza.cam.scanner.free.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowMessageSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ShowMessageSuspend(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per continuation keeps the same context, and nothing from the scope is
        // stored.
        return new ShowMessageSuspend(context, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowMessageSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the start value is a failure, its exception is thrown and no message appears.
        kotlin.ResultKt.throwOnFailure(result);
        // The context fills both the first and the fourth argument positions.
        app.ui.flow.StringUtils.showMessage(context,
                R.string.err_overwrite_raw_resource,
                "getString(...)", context, true);
        return Unit.INSTANCE;
    }
}
