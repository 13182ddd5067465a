/*
 * Parameterless callback for HomeFragment whose invoke branches on caseIndex: 1 sends GridToggle
 * to the view model, and every other index, including 0 since the switch has no case 0, opens the
 * sort dialog seeded from the current settings.
 */
package app.home2;

import app.pdf3.DialogUtilsKt;
import androidx.fragment.app.FragmentActivity;

import app.documents4.PreferencesState;
import app.documents4.ToolbarAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;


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
            // 0 waits in HomeActionLambdaPending.java.
            case 1:
                // The header's grid/list toggle (HOME_ACTION, in no file, is the view model's GridToggle)
                homeFragment.getViewModel().onAction(ToolbarAction.GridToggle);
                return unit;
            default:
                FragmentActivity activity = homeFragment.getActivity();
                // A fragment with no attached activity skips the dialog silently, and invoke still
                // returns Unit.
                if (activity != null) {
                    PreferencesState preferencesState = homeFragment.getViewModel().getSettingsFlow().getValue();
                    boolean sortByName = preferencesState.sortByName;
                    ActivityResultLambda activityResultLambda = new ActivityResultLambda(homeFragment, 1);
                    // Passes the current sortByName and sortAscending values, tags the call with
                    // home_screen, and hands the result callback to an ActivityResultLambda with
                    // index 1; the last four arguments are null.
                    DialogUtilsKt.showSortDialog(activity, true, sortByName, preferencesState.sortAscending, "home_screen", (Function2) activityResultLambda, null, null, null, null);
                }
                return unit;
        }
    }
}
