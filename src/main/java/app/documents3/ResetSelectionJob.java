/*
 * Empties the list held in the view model's NavigationState and keeps the current folder id,
 * canCreateSubfolder and browseMode as they were. The change is applied with a compareAndSet loop,
 * so a concurrent change to the other three fields is not overwritten.
 */
package app.documents3;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ResetSelectionJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FolderViewModel viewModel;

    public ResetSelectionJob(FolderViewModel documentBrowserViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetSelectionJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument must be a CoroutineScope; Unit is returned whatever invokeSuspend
        // produces.
        ResetSelectionJob all = (ResetSelectionJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.flow.MutableStateFlow screenState;
        Object value;
        app.documents3.NavigationState state;
        
        // The copy is built from the value read in the same pass, so a retry after a concurrent
        // change carries that change forward. The replaced list is the shared EmptyList.INSTANCE,
        // so no new list is allocated.
        do {
            screenState = this.viewModel.getScreenState();
            value = screenState.getValue();
            state = (app.documents3.NavigationState) value;
        } while (!screenState.compareAndSet(value, state.copy(state.getCurrentFolderId(), kotlin.collections.EmptyList.INSTANCE, state.getCanCreateSubfolder(), state.getBrowseMode())));
        return Unit.INSTANCE;
    }
}
