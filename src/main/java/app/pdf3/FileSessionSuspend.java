/*
 * Suspend step that acts on a picked file according to an ActionType. NORMAL starts a
 * FileCacheCoroutine for the file on a separate IO scope. PASSWORD builds an ImageItem describing
 * the file and passes it to the home view model. create stores the ActionType argument in state,
 * which invokeSuspend then reads; any other type does nothing.
 */
package app.pdf3;

import android.content.Context;

import java.io.File;

import app.documents5.HomeViewModel;
import app.model.ImageItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class FileSessionSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;
    public final HomeViewModel viewModel;
    public final Context context;
    /**
     * Holds the ActionType given to create; invoke requires its first argument to be one.
     */
    public Object state;

    public FileSessionSuspend(Context context, Continuation completion, HomeViewModel viewModel, File file) {
        super(2, completion);
        this.file = file;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Continuation create(Object state, Continuation completion) {
        FileSessionSuspend session = new FileSessionSuspend(this.context, completion, this.viewModel, this.file);
        session.state = state;
        return session;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        FileSessionSuspend session = (FileSessionSuspend) create((ActionType) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        session.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActionType state = (ActionType) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ActionType normal = ActionType.NORMAL;
        HomeViewModel viewModel = this.viewModel;
        File file = this.file;
        if (state == normal) {
            // The new scope is not tied to the view model, so the caching job outlives this lambda
            // and is not cancelled with it.
            kotlinx.coroutines.BuildersKt.launch$default(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), null, null, new FileCacheCoroutine(this.context, null, viewModel, file), 3, null);
        } else if (state == ActionType.PASSWORD) {
            String absolutePath = file.toString();
            String name = file.getName();
            // file.length() is 0 when the file is missing, and the byte count is formatted from
            // its decimal string.
            String fileSize = PdfUtils.formatFileSize(String.valueOf(file.length()));
            File parentFile = file.getParentFile();
            // A file with no parent path, such as a bare name like doc.pdf, gets the label "Root
            // directory".
            String directoryName = parentFile != null ? parentFile.getName() : null;
            if (directoryName == null) {
                directoryName = "Root directory";
            }
            viewModel.processPdfModel(new ImageItem(0, "", absolutePath, name, fileSize, "", directoryName, String.valueOf(file.lastModified()), "", 0, 1));
        }
        return Unit.INSTANCE;
    }
}
