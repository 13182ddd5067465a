/*
 * A suspend block that, when the locked-result activity has a file item, runs a numbered action on
 * that activity and item. The action only goes ahead while the activity is not destroyed. The item
 * is read when the block runs, not when it is built.
 */
package app.sytafen.result;

import app.document.LambdaAction;
import app.pdf3.UiHelper;
import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util8.a_2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class PostResultDialogCoroutine extends SuspendLambda implements Function2 {
    public final PdfLockedResultedActivity activity;

    public PostResultDialogCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PostResultDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PostResultDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        PdfLockedResultedActivity pdfLockedResultedActivity = this.activity;
        // Read at run time, so it is whatever item the activity holds at that moment.
        ImageItem item = pdfLockedResultedActivity.fileItem;
        // With no file item, nothing is queued and the block just finishes.
        if (item != null) {
            // The item passed in is the one read above, so a later change to fileItem does not
            // affect this queued action.
            UiHelper.runIfNotDestroyed(pdfLockedResultedActivity, new LambdaAction(13, pdfLockedResultedActivity, item));
        }
        return Unit.INSTANCE;
    }
}
