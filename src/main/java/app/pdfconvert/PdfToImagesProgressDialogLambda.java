/*
 * Coroutine body that resets the status text from a string resource and shows the activity's
 * progress dialog, returning Unit if the dialog was shown and null if there is none.
 */
package app.pdfconvert;

import kotlin.Unit;

import android.app.Dialog;
import android.widget.TextView;

import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PdfToImagesProgressDialogLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextView statusView;
    public final PdfToImagesInternalActivity activity;

    public PdfToImagesProgressDialogLambda(TextView textView, PdfToImagesInternalActivity activity, Continuation continuation) {
        super(2, continuation);
        this.statusView = textView;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PdfToImagesProgressDialogLambda(statusView, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value of invokeSuspend, Unit or null, passes straight back to the caller.
        return ((PdfToImagesProgressDialogLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PdfToImagesInternalActivity pdfToImagesInternalActivity = activity;
        TextView textView = statusView;
        if (textView != null) {
            // The format argument is an empty string, so any placeholder in resource 2131952237 is
            // filled with nothing; a null view skips the text step but not the dialog.
            textView.setText(pdfToImagesInternalActivity.getString(2131952237, ""));
        }
        Dialog dialog = pdfToImagesInternalActivity.progressDialog;
        if (dialog != null) {
            dialog.show();
            return Unit.INSTANCE;
        }
        // Reaching here means progressDialog was null, and null is returned instead of Unit.
        return null;
    }
}
