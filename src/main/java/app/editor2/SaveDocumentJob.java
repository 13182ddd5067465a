/*
 * A coroutine body that stores one document through the view model's database insert use case. The
 * document is captured when the job is built and passed unchanged to saveDocument. A debug log
 * line is written just before the insert. The body never suspends, and a failed resume value is
 * rethrown before any work happens.
 */
package app.editor2;

import android.util.Log;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveDocumentJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorViewModel2 viewModel;
    public final MyDocument document;
    public SaveDocumentJob(final EditorViewModel2 viewModel, final MyDocument document,
                    final Continuation index) {
        super(2, index);
        this.viewModel = viewModel;
        this.document = document;
    }

    @Override
    public final Continuation create(final Object value, final Continuation index) {
        // The same captured document goes into each new instance, so recreating the job saves that
        // same document again.
        return new SaveDocumentJob(viewModel, document, index);
    }

    @Override
    public final Object invoke(final Object value, final Object index) {
        return ((SaveDocumentJob)create((CoroutineScope)value, (Continuation)index)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Writes a debug-level log line before the insert.
        Log.d("TAG___","CroppingViewModel");
        // This job makes no null check on the document and does not change it; saveDocument
        // receives it as captured.
        viewModel.useCases.getInsertDocInDb().saveDocument(document);
        return Unit.INSTANCE;
    }
}
