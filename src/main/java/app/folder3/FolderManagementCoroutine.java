/*
 * Handles each NavigationState value. When the remote boolean "folder_management_enabled" is on,
 * it picks a target index from PdfHelper's Android version check. If the current fragment index
 * matches that target, it makes sure folders are loading or loaded, then refreshes the fragment's
 * list. create stores the incoming state in the state field and invokeSuspend reads it back, so
 * create must run first, which invoke ensures. Nothing in the body suspends.
 */
package app.folder3;

import app.documents3.FoldersState;
import app.documents3.LoadLevel;
import app.documents3.LoadingState;

import app.pdf3.PdfHelper;

import com.hm.admanagerx.RemoteConfigHelper;

import app.documents4.NavigationState;

import java.util.ArrayList;

import kotlin.Unit;

public final class FolderManagementCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object state;
    public final FolderFragment viewModel;

    public FolderManagementCoroutine(FolderFragment folderFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = folderFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        FolderManagementCoroutine folderManagementCoroutine;
        folderManagementCoroutine = new FolderManagementCoroutine(this.viewModel, continuation);
        // invokeSuspend casts this field to NavigationState, so it must hold the value passed to
        // invoke.
        folderManagementCoroutine.state = obj;
        return folderManagementCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FolderManagementCoroutine folderManagementCoroutine = (FolderManagementCoroutine) create((NavigationState) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend always returns Unit here, so dropping its result loses nothing.
        folderManagementCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons;
        boolean remoteBoolean;
        boolean isAndroidROrNewer;
        Integer num;
        NavigationState navigationState = (NavigationState) this.state;
        coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        remoteBoolean = RemoteConfigHelper.getRemoteBoolean("folder_management_enabled");
        if (remoteBoolean) {
            ArrayList arrayList = PdfHelper.INSTANCE.getPendingFiles();
            isAndroidROrNewer = PdfHelper.INSTANCE.isAndroidROrNewer();
            // Example: on Android R or newer the target index is 1, otherwise 2. With the flag
            // off, num stays null and everything below is skipped.
            num = isAndroidROrNewer ? 1 : 2;
        } else {
            num = null;
        }
        Unit unit = Unit.INSTANCE;
        if (num != null) {
            int intValue = num.intValue();
            int i = navigationState.currentFragmentIndex;
            if (i == intValue) {
                FolderFragment folderFragment = this.viewModel;
                FoldersState foldersState = folderFragment.getFolderViewModel().getFoldersStateFlow().getValue();
                LoadingState loadingState = folderFragment.getFolderViewModel().getLoadingStateFlow().getValue();
                // LoadLevel is dispatched only when the list is empty and no load is running, so a
                // second load never starts over one in progress or over folders already present.
                if (foldersState.getFolders().isEmpty() && !loadingState.isLoading()) {
                    folderFragment.getFolderViewModel().handleAction(new LoadLevel());
                }
                // This runs whenever the index matches, whether or not a load was dispatched.
                folderFragment.updateList();
            }
        }
        return unit;
    }
}
