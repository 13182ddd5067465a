package app.pdf3;

import android.content.Context;

import Ef.MessageFormatter;
import ch.Continuation;
import dh.CoroutineSingletons;
import eh.SuspendLambda;
import mh.Function2;
import wh.CoroutineScope;
import Yg.Unit;

/**
 * Suspend lambda that shows one fixed string resource as a toast from a plain Context. It goes
 * through MessageFormatter, not ExpressionUtils.
 */
public final class ShowContextToastSuspend extends SuspendLambda implements Function2 {
    public final Context context;

    public ShowContextToastSuspend(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowContextToastSuspend(this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowContextToastSuspend showContextToastSuspend = (ShowContextToastSuspend) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        showContextToastSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        nh.a_2.U(result);
        Context context = this.context;
        // The same Context fills both context arguments. There is no suspension point, so the
        // toast call is made within invoke.
        MessageFormatter.showToast(context, 2131953245, "getString(...)", context, true);
        return Unit.INSTANCE;
    }
}
