/*
 * Reloads the three display flags from their preference keys and writes them into sortPrefsState
 * as a new PreferencesState. It differs from the startup load in two ways. It is invoked with a
 * Unit value instead of a CoroutineScope, and it rereads the preferences on every retry of the
 * update.
 */
package app.documents3;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class RefreshPreferencesJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FolderViewModel viewModel;

    public RefreshPreferencesJob(FolderViewModel documentBrowserViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = documentBrowserViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RefreshPreferencesJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object unitValue, Object completion) {
        RefreshPreferencesJob all = (RefreshPreferencesJob) create((Unit) unitValue, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        all.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlinx.coroutines.flow.MutableStateFlow sortPrefsState;
        Object value;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        FolderViewModel viewModel;
        viewModel = this.viewModel;
        // All three preference reads sit inside the compareAndSet argument, so a failed attempt
        // reads them again and the state written reflects the stored values at that moment. Each
        // read casts to Boolean after passing Boolean.FALSE with its key.
        do {
            sortPrefsState = viewModel.getSortPrefsState();
            value = sortPrefsState.getValue();
        } while (!sortPrefsState.compareAndSet(value, new PreferencesState(((Boolean) viewModel.getPrefsUseCases().getGetPrefsValue().getValue(Boolean.FALSE, "universal_list_type")).booleanValue(), ((Boolean) viewModel.getPrefsUseCases().getGetPrefsValue().getValue(Boolean.FALSE, "universal_sort_type")).booleanValue(), ((Boolean) viewModel.getPrefsUseCases().getGetPrefsValue().getValue(Boolean.FALSE, "universal_asec_type")).booleanValue())));
        return Unit.INSTANCE;
    }
}
