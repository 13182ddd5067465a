/*
 * Coroutine body that passes the captured file, with the activity's base context, to
 * PdfUtils2.printPdfFile and completes with Unit without suspending. create makes a new instance
 * with the same file and activity for each start, and invoke runs it with Unit as the initial
 * result.
 */
package app.share;

import app.pdf3.PdfUtils2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import com.syneza.cam.scanner.free.activity.share.ShareActivity;

import java.io.File;

public final class SaveFileToStorage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;
    public final ShareActivity activity;

    public SaveFileToStorage(Continuation continuation, ShareActivity shareActivity, File file) {

        super(2, continuation);
        this.file = file;
        this.activity = shareActivity;

    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        File file = this.file;
        return new SaveFileToStorage(continuation, activity, file);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveFileToStorage) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file = this.file;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered on resume is rethrown here, so in that case the file is never handed
        // on.
        kotlin.ResultKt.throwOnFailure(obj);
        // The base context, not the activity itself, is what reaches PdfUtils2.
        PdfUtils2.printPdfFile(activity.getBaseContext(), file);
        return Unit.INSTANCE;
    }
}
