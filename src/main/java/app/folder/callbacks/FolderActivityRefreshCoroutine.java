/*
 * Suspend lambda run for each FoldersState. Without suspending or reading the state, it tells the
 * FolderActivity that a state arrived, refreshes its list and then updates its empty view, in that
 * order.
 */
package app.folder.callbacks;

import app.documents3.FoldersState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

public final class FolderActivityRefreshCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final FolderActivity activity;

    public FolderActivityRefreshCoroutine(FolderActivity folderActivity, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.activity = folderActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        // Each call builds a new instance bound to the same activity; the first argument is
        // dropped.
        return new FolderActivityRefreshCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to FoldersState, so any other type throws ClassCastException
        // before create runs.
        return ((FolderActivityRefreshCoroutine) create((FoldersState) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the activity is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        int i = FolderActivity.classInitMarker;
        FolderActivity folderActivity = this.activity;
        folderActivity.onStateCollected();
        folderActivity.refreshList();
        // The empty-view update comes after refreshList and goes through a static method that
        // takes the activity.
        FolderActivity.updateEmptyView(folderActivity);
        return kotlin.Unit.INSTANCE;
    }
}
