/*
 * Coroutine body that closes the share screen's progress dialog, the one ShareProgressDialog
 * stores in activity.progressDialog, by handing it to DialogUtilsKt.dismissDialogIfAttached.
 * create rebuilds the lambda around the same activity for each start, invoke launches it with
 * Unit, and invokeSuspend finishes without suspending.
 */
package app.share;

import app.pdf3.DialogUtilsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.share.ShareActivity;

public final class DismissProgressDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareActivity activity;

    public DismissProgressDialog(ShareActivity shareActivity, Continuation continuation) {

        super(2, continuation);
        this.activity = shareActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        return new DismissProgressDialog(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DismissProgressDialog) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resume before the dialog is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        DialogUtilsKt.dismissDialogIfAttached(activity.progressDialog);
        return Unit.INSTANCE;
    }
}
