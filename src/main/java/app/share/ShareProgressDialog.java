/*
 * Coroutine body that shows a non-cancelable dialog with the given message and stores it in
 * activity.progressDialog, where DismissProgressDialog later finds and closes it. It never
 * suspends; create copies the activity and message into a new instance for each start.
 */
package app.share;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import android.app.Dialog;
import android.widget.TextView;

import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.activity.share.ShareActivity;

public final class ShareProgressDialog extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareActivity activity;
    public final String message;

    public ShareProgressDialog(ShareActivity shareActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = shareActivity;
        this.message = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShareProgressDialog(activity, message, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke returns Unit directly instead of the result of invokeSuspend; both are Unit here.
        ShareProgressDialog create = (ShareProgressDialog) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ShareActivity context = activity;
        Dialog dialog = new Dialog(context, 2132017463);
        dialog.setContentView(2131558592);

        // Back presses and outside taps cannot close it, so only code that reaches progressDialog
        // can.
        dialog.setCancelable(false);
        TextView goBack = dialog.findViewById(R.id.messageTv);
        // If the layout has no messageTv view, the dialog still shows, just without the text.
        if (goBack != null) {
            goBack.setText(message);
        }
        dialog.show();
        // The field is set only after show, so it holds a dialog that has already been shown.
        context.progressDialog = dialog;
        return Unit.INSTANCE;
    }
}
