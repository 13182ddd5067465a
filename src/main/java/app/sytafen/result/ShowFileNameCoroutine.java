/*
 * A suspend block that starts an async file load for the path of the locked-result activity's
 * current file item. It passes a new state-dispatch block as the callback. The load is started
 * even when there is no file item.
 */
package app.sytafen.result;

import files.AppUtils;
import app.model.ImageItem;

import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util8.a_2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class ShowFileNameCoroutine extends SuspendLambda implements Function2 {
    public final PdfLockedResultedActivity activity;

    public ShowFileNameCoroutine(PdfLockedResultedActivity pdfLockedResultedActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = pdfLockedResultedActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowFileNameCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowFileNameCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.U(obj);
        PdfLockedResultedActivity pdfLockedResultedActivity = this.activity;
        ImageItem item = pdfLockedResultedActivity.fileItem;
        // When fileItem or its path is null, String.valueOf gives the text "null", and that text
        // is passed as the path. The callback is built with a null continuation and is bound to
        // the same activity.
        AppUtils.loadFileAsync(pdfLockedResultedActivity, String.valueOf(item != null ? item.path : null), new DispatchStateCoroutine(pdfLockedResultedActivity, null));
        return Unit.INSTANCE;
    }
}
