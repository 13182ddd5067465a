/*
 * Each run ignores the state it replaces and rebuilds a PreferencesState from the
 * universal_list_type, universal_sort_type and universal_asec_type entries, in that constructor
 * order. invoke expects its first argument to be Unit and fails with a ClassCastException
 * otherwise.
 */
package app.pdf5;

import app.documents4.PreferencesState;
import app.prefs.usecase.PrefsUseCases;

/**
 * Rebuilds settingsState from the three stored list-preference flags. The incoming argument is
 * cast to Unit and otherwise ignored.
 */
public final class UpdateListSettingsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final HomeViewModel this$0;

    public UpdateListSettingsCoroutine(HomeViewModel homeViewModel, kotlin.coroutines.Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        return new UpdateListSettingsCoroutine(this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateListSettingsCoroutine) create((kotlin.Unit) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        HomeViewModel homeViewModel = this.this$0;
        kotlinx.coroutines.flow.MutableStateFlow settingsState = homeViewModel.settingsState;
        Object value;
        PrefsUseCases prefsUseCases;
        // The current value serves only as the expected value passed to g and never feeds the new
        // state. Each pass rereads all three preferences with Boolean.FALSE passed alongside each
        // key, and the loop repeats until g returns true.
        do {
            value = settingsState.getValue();
            prefsUseCases = homeViewModel.prefsUseCases;
        } while (!settingsState.g(value, new PreferencesState((Boolean) prefsUseCases.preferences.get(Boolean.FALSE, "universal_list_type"), (Boolean) prefsUseCases.preferences.get(Boolean.FALSE, "universal_sort_type"), (Boolean) prefsUseCases.preferences.get(Boolean.FALSE, "universal_asec_type"))));
        return kotlin.Unit.INSTANCE;
    }
}
