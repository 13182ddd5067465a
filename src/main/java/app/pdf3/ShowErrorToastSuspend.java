/*
 * Coroutine body that shows the something_error_try_again_later string through
 * ExpressionUtils.showToastFromResource and completes with Unit in one step.
 */
package app.pdf3;

import android.app.Activity;

import com.syneza.cam.scanner.free.R;

import app.util9.ExpressionUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowErrorToastSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;

    public ShowErrorToastSuspend(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new continuation gets its own instance holding the same activity, and the scope
        // argument is ignored.
        return new ShowErrorToastSuspend(activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowErrorToastSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed start value is rethrown here, so no toast is shown.
        kotlin.ResultKt.throwOnFailure(result);
        Activity activity = this.activity;
        // The activity is passed twice, as the first and fourth arguments, along with the
        // getString(...) literal and true.
        ExpressionUtils.showToastFromResource(activity,
                R.string.something_error_try_again_later,
                "getString(...)", activity, true);
        return Unit.INSTANCE;
    }
}
