package app.folder3;

import app.documents3.FoldersState;

import Yg.A_2;

/**
 * Runs on each folder-state emission; the emitted value is not kept.
 */
public final class SyncCompletionCoroutine extends eh.j_2 implements mh.n {
    public final FolderFragment viewModel;

    public SyncCompletionCoroutine(FolderFragment folderFragment, ch.d_2 continuation) {
        super(2, continuation);
        this.viewModel = folderFragment;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new SyncCompletionCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncCompletionCoroutine) create((FoldersState) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        FolderFragment folderFragment = this.viewModel;
        // The list is refreshed only while folder mode is active, so emissions in other modes are
        // dropped rather than queued.
        if (folderFragment.isFolderModeActive()) {
            folderFragment.updateList();
        }
        return A_2.a;
    }
}
