/*
 * Applies a chosen sort order. It persists sortByName under "universal_sort_type" and
 * sortAscending under "universal_asec_type". It then merges both into sortPrefsState while keeping
 * the current isGridView. Both preference writes finish before the state changes.
 */
package app.documents3;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UpdateSortingJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * These two flags are captured at construction and copied into each new instance, so every run
     * applies the same pair.
     */
    public final boolean $sortAscending;
    public final boolean $sortByName;
    public final FolderViewModel viewModel;

    public UpdateSortingJob(FolderViewModel documentBrowserViewModel, boolean sortByName, boolean sortAscending, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
        this.$sortByName = sortByName;
        this.$sortAscending = sortAscending;
    }

    /**
     * value is ignored; only the captured flags and the completion go into the new instance.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        boolean sortByName = this.$sortByName;
        boolean sortAscending = this.$sortAscending;
        return new UpdateSortingJob(this.viewModel, sortByName, sortAscending, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The first argument must be a CoroutineScope, and Unit is returned regardless of
        // invokeSuspend's result.
        UpdateSortingJob all = (UpdateSortingJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FolderViewModel viewModel;
        viewModel = this.viewModel;
        // The keys are written one after the other, so a failure in the second write leaves the
        // first already stored and the state untouched.
        viewModel.getPrefsUseCases().getUpdatePrefsValue().setValue(this.$sortByName, "universal_sort_type");
        viewModel.getPrefsUseCases().getUpdatePrefsValue().setValue(this.$sortAscending, "universal_asec_type");
        kotlinx.coroutines.flow.MutableStateFlow sortPrefsState;
        Object value;
        do {
            sortPrefsState = viewModel.getSortPrefsState();
            value = sortPrefsState.getValue();
        } while (!sortPrefsState.compareAndSet(value, PreferencesState.copy$default((PreferencesState) value, false, this.$sortByName, this.$sortAscending, 1)));
        return Unit.INSTANCE;
    }
}
