/*
 * Loads the three list-display flags from preferences and publishes them as one PreferencesState
 * in the view model's sortPrefsState. Each flag is stored under its own key. invoke waits for that
 * to finish and then returns Unit.
 */
package app.documents3;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadPreferencesJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FolderViewModel viewModel;

    public LoadPreferencesJob(FolderViewModel documentBrowserViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadPreferencesJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadPreferencesJob all = (LoadPreferencesJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean isGridView;
        boolean sortByName;
        boolean sortAscending;
        kotlinx.coroutines.flow.MutableStateFlow sortPrefsState;
        Object value;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FolderViewModel viewModel;
        viewModel = this.viewModel;
        // Each read passes Boolean.FALSE with its key and casts the result to Boolean, so a stored
        // value of another type would throw ClassCastException.
        isGridView = ((Boolean) viewModel.getPrefsUseCases().getGetPrefsValue().getValue(Boolean.FALSE, "universal_list_type")).booleanValue();
        sortByName = ((Boolean) viewModel.getPrefsUseCases().getGetPrefsValue().getValue(Boolean.FALSE, "universal_sort_type")).booleanValue();
        sortAscending = ((Boolean) viewModel.getPrefsUseCases().getGetPrefsValue().getValue(Boolean.FALSE, "universal_asec_type")).booleanValue();
        // The preferences are read once, before this loop, so a retry only repeats the
        // compareAndSet and not the reads. Because the new state does not depend on the old one,
        // the loop simply replaces whatever value is current.
        do {
            sortPrefsState = viewModel.getSortPrefsState();
            value = sortPrefsState.getValue();
        } while (!sortPrefsState.compareAndSet(value, new PreferencesState(isGridView, sortByName, sortAscending)));
        return Unit.INSTANCE;
    }
}
