/*
 * Runs on each FoldersState value. Only while the fragment reports folder mode as active does it
 * rebuild the list with updateList; the state value itself is never read.
 */
package app.folder3;

import app.documents3.FoldersState;

import kotlin.Unit;

public final class SyncCompletionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final FolderFragment viewModel;

    public SyncCompletionCoroutine(FolderFragment folderFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = folderFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The incoming FoldersState is not stored in the new instance, which is why invokeSuspend
        // cannot see it.
        return new SyncCompletionCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncCompletionCoroutine) create((FoldersState) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FolderFragment folderFragment = this.viewModel;
        // With folder mode inactive, the emission is ignored and Unit is still returned.
        if (folderFragment.isFolderModeActive()) {
            folderFragment.updateList();
        }
        return Unit.INSTANCE;
    }
}
