/*
 * A suspend block that renames the locked-result activity's current file item, passing an empty
 * string as the second argument. The item is read from the activity when the block runs, and if
 * there is none the block does nothing.
 */
package app.sytafen.result;

import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util8.a_2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class RenameFileCoroutine extends SuspendLambda implements Function2 {
    public final PdfLockedResultedActivity activity;

    public RenameFileCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenameFileCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RenameFileCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        PdfLockedResultedActivity pdfLockedResultedActivity = this.activity;
        // Taken from the activity at run time, not captured in the constructor.
        ImageItem item = pdfLockedResultedActivity.fileItem;
        if (item != null) {
            // Runs directly inside this block, with no check on whether the activity is destroyed.
            pdfLockedResultedActivity.renameFile(item, "");
        }
        return Unit.INSTANCE;
    }
}
