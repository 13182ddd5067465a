/*
 * Opens the viewer's content in one of two ways: a loaded PDF item is split into pages on the
 * activity, and otherwise a stored document is exported through PdfUtils. As a Kotlin suspend
 * lambda, create rebinds the activity to a new continuation and invoke runs invokeSuspend
 * immediately, returning Unit.
 */
package viewer;

import app.model.ImageItem;
import app.pdf3.PdfUtils;

import androidx.lifecycle.LifecycleOwnerKt;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowDocumentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InternalViewerActivity activity;

    public ShowDocumentCoroutine(InternalViewerActivity internalViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = internalViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDocumentCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDocumentCoroutine coroutine = (ShowDocumentCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ImageItem pdfDocument = this.activity.pdfDocument;
        // The PDF item takes priority; the document is consulted only when pdfDocument is null,
        // and when both are null nothing happens.
        if (pdfDocument != null) {
            this.activity.openSplitPages(pdfDocument);
        } else {
            MyDocument myDocument = this.activity.document;
            if (myDocument != null) {
                // The export receives the activity's lifecycle scope and view model, along with a
                // ViewerCallback built from the activity and the value 17.
                PdfUtils.launchPdfExport(this.activity, LifecycleOwnerKt.getLifecycleScope(this.activity), myDocument, this.activity.getViewModel(), new ViewerCallback(this.activity, 17));
            }
        }
        return Unit.INSTANCE;
    }
}
