package app.pdf5;

import app.documents4.PreferencesState;
import app.prefs.usecase.PrefsUseCases;

/**
 * Rebuilds settingsState from the three stored list-preference flags. The incoming argument is
 * cast to Yg.A_2 and otherwise ignored.
 */
public final class UpdateListSettingsCoroutine extends eh.j_2 implements mh.n {
    public final HomeViewModel this$0;

    public UpdateListSettingsCoroutine(HomeViewModel homeViewModel, ch.d_2 continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation2) {
        return new UpdateListSettingsCoroutine(this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateListSettingsCoroutine) create((Yg.A_2) obj, (ch.d_2) obj2)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        HomeViewModel homeViewModel = this.this$0;
        zh.i0_2 settingsState = homeViewModel.settingsState;
        Object value;
        PrefsUseCases prefsUseCases;
        // Each missing flag reads as false. The flags are reread on every pass, and the loop
        // repeats until g accepts the new state against the value just read.
        do {
            value = settingsState.getValue();
            prefsUseCases = homeViewModel.prefsUseCases;
        } while (!settingsState.g(value, new PreferencesState((Boolean) prefsUseCases.preferences.get(Boolean.FALSE, "universal_list_type"), (Boolean) prefsUseCases.preferences.get(Boolean.FALSE, "universal_sort_type"), (Boolean) prefsUseCases.preferences.get(Boolean.FALSE, "universal_asec_type"))));
        return Yg.A_2.a;
    }
}
