package app.pdf3;

import android.content.Context;

import com.syneza.cam.scanner.free.R;

import common.Unit;
import continuation.Continuation2;
import coroutines.CoroutineScope;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import messages.MessageFormatter;
import app.util8.ViewUtils;
import suspending.SuspendLambda2;

/**
 * Coroutine body that only shows the please_create_one_pdf toast on context. invoke builds a fresh
 * copy bound to the given completion and runs it straight through. Nothing suspends, and Unit is
 * always returned.
 */
public final class ShowErrorCoroutine extends SuspendLambda2 implements Function2 {
    public final Context context;

    public ShowErrorCoroutine(Context context, Continuation2 completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ShowErrorCoroutine(context, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        ShowErrorCoroutine coroutine = (ShowErrorCoroutine) create((CoroutineScope) coroutineScope, (Continuation2) completion);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
            ViewUtils.throwIfFailure(it);
            Context context = this.context;
        MessageFormatter.showToast(context, R.string.please_create_one_pdf, "getString(...)", context, true);
            return Unit.INSTANCE;
    }
}
