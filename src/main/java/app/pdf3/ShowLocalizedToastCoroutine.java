/*
 * Coroutine body that shows a message from a fixed string resource through
 * StringUtils.showMessage. It uses the same resource, context arguments and true flag as
 * ShowLocalizedToast. create builds a new instance around the captured context for the given
 * continuation, and invoke runs it immediately, so nothing suspends.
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

public final class ShowLocalizedToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public ShowLocalizedToastCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowLocalizedToastCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowLocalizedToastCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before the message is shown, so the message
        // appears only on a normal resume.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;


        StringUtils.showMessage(context, 2131952076,"getString(...)", context, true);
        return Unit.INSTANCE;
    }
}
