/*
 * Coroutine body for MergePdfActivity that runs two deletions in order, first the internal
 * "Encrypted_Files" directory and then the last opened file known to the activity's view model.
 * invoke rebuilds the task through create with the same activity and runs invokeSuspend once,
 * synchronously, returning Unit.
 */
package app.merge.ui;

import app.docs.util.DocUtilsKt;
import app.util6.AppUtils;
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class MergePdfEncryptionTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MergePdfActivity activity;

    public MergePdfEncryptionTask(MergePdfActivity mergePdfActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mergePdfActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MergePdfEncryptionTask(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws, although create does not
        // use it.
        MergePdfEncryptionTask mergePdfEncryptionTask = (MergePdfEncryptionTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        mergePdfEncryptionTask.invokeSuspend(unit);
        return unit;
    }

    // Removes the temporary encrypted files and the last opened file.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MergePdfActivity mergePdfActivity = this.activity;
        // This step comes first; if it throws, the exception leaves invoke and the
        // last-opened-file deletion does not run.
        DocUtilsKt.deleteInternalDirectory(mergePdfActivity, "Encrypted_Files");
        int i = MergePdfActivity.DEFAULT_VALUE;
        // getViewModel is read when the coroutine runs, not when the task was built, so the
        // deletion uses the view model's state at that moment.
        AppUtils.deleteLastOpenedFile(mergePdfActivity, mergePdfActivity.getViewModel());
        return Unit.INSTANCE;
    }
}
