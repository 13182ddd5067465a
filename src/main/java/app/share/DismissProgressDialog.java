package app.share;

import app.pdf3.DialogUtilsKt;
import continuation.Continuation2;
import coroutine.CoroutineSingletons;
import suspendlambda.SuspendLambda2;
import functions.Function2;
import scope.CoroutineScope;
import runtime.Unit;

import app.util8.ViewUtils;
import com.syneza.cam.scanner.free.activity.share.ShareActivity;

/**
 * Counterpart of ShareProgressDialog. It closes whatever dialog is currently stored in the
 * activity's progressDialog field.
 */
public final class DismissProgressDialog extends SuspendLambda2 implements Function2 {
    public final ShareActivity activity;

    public DismissProgressDialog(ShareActivity shareActivity, Continuation2 continuation) {

        super(2, continuation);
        this.activity = shareActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {

        return new DismissProgressDialog(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DismissProgressDialog) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwIfFailure(obj);
        // Reads the field when this runs, so only the most recently stored progress dialog is
        // targeted.
        DialogUtilsKt.dismissDialogIfAttached(activity.progressDialog);
        return Unit.INSTANCE;
    }
}
