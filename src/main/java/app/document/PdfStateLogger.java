/*
 * Handles each DocumentPdfsState emission. When navigation's currentFragmentIndex is 1, it logs
 * the PDF count and loading flag through PdfHelper.logError, then refreshes the fragment's views
 * and visibility. For any other index the emission is dropped without logging or refreshing.
 */
package app.document;

import app.documents4.DocumentPdfsState;
import app.documents4.NavigationState;
import app.flow.StateFlowHolder;
import app.pdf3.PdfHelper;
import app.strings.StringHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;

public final class PdfStateLogger extends SuspendLambda implements Function2 {
    public Object L$0;
    public final DocumentFragment this$0;

    public PdfStateLogger(DocumentFragment documentFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = documentFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PdfStateLogger pdfStateLogger = new PdfStateLogger(this.this$0, continuation);
        // Stores the emitted DocumentPdfsState so invokeSuspend works on that snapshot instead of
        // rereading the view model's documents flow.
        pdfStateLogger.L$0 = obj;
        return pdfStateLogger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PdfStateLogger) create((DocumentPdfsState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        DocumentPdfsState documentPdfsState = (DocumentPdfsState) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        DocumentFragment documentFragment = this.this$0;
        // The page index comes from the navigation flow at run time. A PDF state arriving while
        // another page is current is ignored completely.
        if (((NavigationState) ((StateFlowHolder) documentFragment.getViewModel().navigation.state).getValue()).currentFragmentIndex == 1) {
            ArrayList entries = PdfHelper.entries;
            // The message combines the list size and the isDocumentLoading flag. It is sent
            // through logError for every emission that passes the page check, whether the list is
            // empty or full.
            PdfHelper.logError(StringHelper.build(documentPdfsState.documentPdfs.size(), "DocumentFragment - PDFs State: ", " PDFs, loading: ").append(documentPdfsState.isDocumentLoading).toString());
            DocumentFragment.updateViews(documentFragment);
            documentFragment.updateVisibility();
            new ArrayList<>((Collection) documentPdfsState.documentPdfs);
        }
        return Unit.INSTANCE;
    }
}
