/*
 * Coroutine body that starts AppUtils.loadFileAsync on a PdfResultActivity for the stored file
 * name and hands the outcome to a ResultActionDispatcher built from the same item, activity and
 * name. invoke rebuilds the task through create and runs invokeSuspend once, synchronously.
 * invokeSuspend returns Unit as soon as loadFileAsync returns, without waiting for the callback.
 */
package app.merge.ui;

import app.model.ImageItem;
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import utils.AppUtils;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class PdfRenameTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PdfResultActivity activity;

    public final String fileName;

    public final ImageItem item;

    /**
     * Parameter order is item, continuation, activity, name; create passes its arguments in this
     * order, so reordering one call without the other mixes up the fields.
     */
    public PdfRenameTask(ImageItem imageItem, Continuation continuation, PdfResultActivity pdfResultActivity, String str) {
        super(2, continuation);
        this.activity = pdfResultActivity;
        this.fileName = str;
        this.item = imageItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PdfRenameTask(this.item, continuation, this.activity, this.fileName);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PdfRenameTask pdfRenameTask = (PdfRenameTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pdfRenameTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ImageItem imageItem = this.item;
        PdfResultActivity pdfResultActivity = this.activity;
        String str = this.fileName;
        // The dispatcher holds the same name passed to loadFileAsync, so its callback refers to
        // the file that was requested; it is passed as a two-argument Function2.
        AppUtils.loadFileAsync(pdfResultActivity, str, (kotlin.jvm.functions.Function2) new ResultActionDispatcher(imageItem, pdfResultActivity, str));
        return Unit.INSTANCE;
    }
}
