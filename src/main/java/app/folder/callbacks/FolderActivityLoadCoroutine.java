/*
 * Suspend lambda run for each NavigationState. It never suspends and ignores the state's content;
 * it tells the FolderActivity that a state arrived, then has it apply its navigation state, in
 * that order.
 */
package app.folder.callbacks;

import app.documents3.NavigationState;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

public final class FolderActivityLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final FolderActivity activity;

    public FolderActivityLoadCoroutine(FolderActivity folderActivity, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.activity = folderActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        // A fresh instance is made per call, so each run has its own continuation; the incoming
        // value is not stored.
        return new FolderActivityLoadCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to NavigationState, so any other type throws
        // ClassCastException before create runs.
        return ((FolderActivityLoadCoroutine) create((NavigationState) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any activity call.
        kotlin.ResultKt.throwOnFailure(obj);
        int i = FolderActivity.classInitMarker;
        FolderActivity folderActivity = this.activity;
        folderActivity.onStateCollected();
        folderActivity.applyNavigationState();
        return kotlin.Unit.INSTANCE;
    }
}
