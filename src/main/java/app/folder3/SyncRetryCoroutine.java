package app.folder3;

import app.documents3.LoadingState;

import Yg.A_2;

/**
 * Runs on each loading-state emission; the emitted value is not kept.
 */
public final class SyncRetryCoroutine extends eh.j_2 implements mh.n {
    public final FolderFragment viewModel;

    public SyncRetryCoroutine(FolderFragment folderFragment, ch.d_2 continuation) {
        super(2, continuation);
        this.viewModel = folderFragment;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new SyncRetryCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncRetryCoroutine) create((LoadingState) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        FolderFragment folderFragment = this.viewModel;
        // The empty state is updated only while folder mode is active; emissions in other modes
        // change nothing.
        if (folderFragment.isFolderModeActive()) {
            folderFragment.updateEmptyState();
        }
        return A_2.a;
    }
}
