package app.home2;

import app.pdf3.DialogUtilsKt;
import androidx.fragment.app.FragmentActivity;

import app.documents4.PreferencesState;
import app.documents4.ToolbarAction;
import com.hm.admanagerx.AdConfigManager;
import com.hm.admanagerx.AdsExtFunKt;
import com.hm.admanagerx.AdsManagerX;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.flow.i0_2;

/**
 * One Function0 serves three home-screen callbacks, selected by caseIndex. Any index other than 0
 * or 1 opens the sort dialog.
 */
public final class HomeActionLambda implements Function0 {
    public final /* synthetic */ int caseIndex;
    public final /* synthetic */ HomeFragment host;

    public /* synthetic */ HomeActionLambda(HomeFragment homeFragment, int i) {
        this.caseIndex = i;
        this.host = homeFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        HomeFragment homeFragment = this.host;
        switch (this.caseIndex) {
            case 0:
                // The flag is computed before sRetryCount is incremented. With a frequency of 3,
                // it first becomes true on the fourth call, when the count is already 3. It stays
                // false once the session limit for the home file-open interstitial is reached.
                HomeFragment.initialized = HomeFragment.sRetryCount >= AdsExtFunKt.getFileOpenInterFrequency()
                        && !AdsManagerX.INSTANCE.adSessionReached(AdConfigManager.HOME_FILE_OPEN_INTER_AD);
                HomeFragment.sRetryCount++;
                homeFragment.openDocument(false);
                return unit;
            case 1:
                homeFragment.getViewModel().dispatch(ToolbarAction.HOME_ACTION);
                return unit;
            default:
                FragmentActivity activity = homeFragment.getActivity();
                // getActivity() returns null while the fragment is detached, and then no dialog is
                // shown.
                if (activity != null) {
                    // The current sort preferences preselect the dialog's choices.
                    PreferencesState preferencesState = (PreferencesState) ((i0_2) homeFragment.getViewModel().preferencesFlow.b).getValue();
                    boolean sortByName = preferencesState.sortByName;
                    ActivityResultLambda activityResultLambda = new ActivityResultLambda(homeFragment, 1);
                    DialogUtilsKt.showSortDialog(activity, true, sortByName, preferencesState.sortAscending, "home_screen", activityResultLambda, null, null, 480);
                }
                return unit;
        }
    }
}
