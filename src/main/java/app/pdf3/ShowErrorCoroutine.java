/*
 * Suspend lambda that shows the please-create-one-PDF message on the captured context and finishes
 * without suspending. invoke builds a fresh instance through create with the given completion and
 * runs its body at once, returning Unit.
 */
package app.pdf3;

import android.content.Context;

import com.syneza.cam.scanner.free.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.ui.flow.StringUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ShowErrorCoroutine(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowErrorCoroutine(context, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        ShowErrorCoroutine coroutine = (ShowErrorCoroutine) create((CoroutineScope) coroutineScope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed resumption is rethrown before any UI is touched.
            kotlin.ResultKt.throwOnFailure(it);
            Context context = this.context;
        // This is the same call and arguments as the empty case in ShareFilesCoroutine, so both
        // show the same message.
        StringUtils.showMessage(context, R.string.please_create_one_pdf, "getString(...)", context, true);
            return Unit.INSTANCE;
    }
}
