package app.folder.callbacks;

import app.documents3.DocumentsState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

/**
 * Runs once per DocumentsState emission with the same three steps as the folders refresh. The
 * emitted value is ignored.
 */
public final class FolderActivityUpdateCoroutine extends eh.j_2 implements mh.n {

    public final FolderActivity activity;

    public FolderActivityUpdateCoroutine(FolderActivity folderActivity, ch.d_2 continuation2) {
        super(2, continuation2);
        this.activity = folderActivity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation2) {
        return new FolderActivityUpdateCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FolderActivityUpdateCoroutine) create((DocumentsState) obj, (ch.d_2) obj2)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        int i = FolderActivity.classInitMarker;
        FolderActivity folderActivity = this.activity;
        folderActivity.onStateCollected();
        folderActivity.refreshList();
        // Runs after refreshList so the empty view sees the list that was just rebuilt.
        FolderActivity.updateEmptyView(folderActivity);
        return Yg.A_2.a;
    }
}
