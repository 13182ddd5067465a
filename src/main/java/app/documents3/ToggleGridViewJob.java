/*
 * Flips the grid-view flag. It first persists the new value under "universal_list_type" and then
 * writes it into sortPrefsState, leaving the two sort flags unchanged. The preference write comes
 * before the state update, so the stored value is already changed when observers of sortPrefsState
 * see the new state.
 */
package app.documents3;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ToggleGridViewJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FolderViewModel viewModel;

    public ToggleGridViewJob(FolderViewModel documentBrowserViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToggleGridViewJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A CoroutineScope is expected as the first argument; Unit is always returned.
        ToggleGridViewJob all = (ToggleGridViewJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean newValue;
        kotlinx.coroutines.flow.MutableStateFlow sortPrefsState;
        Object value;
        PreferencesState state;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FolderViewModel viewModel;
        viewModel = this.viewModel;
        // The target value is fixed from one snapshot taken before the loop, so a retry writes the
        // same value again rather than toggling twice. For example, a current true becomes false.
        newValue = !viewModel.getSortPrefsState().getValue().isGridView;
        viewModel.getPrefsUseCases().getUpdatePrefsValue().setValue(newValue, "universal_list_type");
        do {
            sortPrefsState = viewModel.getSortPrefsState();
            value = sortPrefsState.getValue();
            state = (PreferencesState) value;
        } while (!sortPrefsState.compareAndSet(value, PreferencesState.copy$default(state, newValue, false, false, 6)));
        return Unit.INSTANCE;
    }
}
