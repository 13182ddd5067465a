package app.folder.callbacks;

import app.documents3.NavigationState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

/**
 * Runs once per NavigationState emission: it marks the state as collected on the activity, then
 * applies navigation. The emitted value itself is never read; only the stored activity is used.
 */
public final class FolderActivityLoadCoroutine extends eh.j_2 implements mh.n {

    public final FolderActivity activity;

    public FolderActivityLoadCoroutine(FolderActivity folderActivity, ch.d_2 continuation2) {
        super(2, continuation2);
        this.activity = folderActivity;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation2) {
        // Each emission gets a fresh instance that shares only the activity.
        return new FolderActivityLoadCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FolderActivityLoadCoroutine) create((NavigationState) obj, (ch.d_2) obj2)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        int i = FolderActivity.classInitMarker;
        FolderActivity folderActivity = this.activity;
        folderActivity.onStateCollected();
        folderActivity.applyNavigationState();
        return Yg.A_2.a;
    }
}
