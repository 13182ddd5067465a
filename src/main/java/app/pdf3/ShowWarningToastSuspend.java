/*
 * Coroutine body that shows the file_not_found_toast string via
 * ExpressionUtils.showToastFromResource and finishes with Unit in a single step.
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

public final class ShowWarningToastSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;

    public ShowWarningToastSuspend(Activity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Binds a new instance to the supplied continuation with the same activity, and the scope
        // object is unused.
        return new ShowWarningToastSuspend(activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ShowWarningToastSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws the failure carried by the start value, if any, before the toast call.
        kotlin.ResultKt.throwOnFailure(result);
        Activity activity = this.activity;
        // Uses the same resource and arguments as ShowInfoToastSuspend; editing the message here
        // does not change that class.
        ExpressionUtils.showToastFromResource(activity,
                R.string.file_not_found_toast,
                "getString(...)", activity, true);
        return Unit.INSTANCE;
    }
}
