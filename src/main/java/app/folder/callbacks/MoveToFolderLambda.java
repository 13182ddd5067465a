/*
 * Handles taps for a MoveToFolderActivity, chosen by the action code fixed at construction. Code 0
 * goes back, 1 cancels, 2 moves into the current folder, and any other value opens the new-folder
 * dialog. Cancel, move and new-folder taps first log analytics events named after the activity's
 * current move UI level. Cancel and move then dispatch an event to the view model.
 */
package app.folder.callbacks;

import app.documents3.MoveToCurrentFolder;
import app.documents3.NoOpEvent;
import app.filter.DialogDismissHandler;
import app.merge.ui.DispatchLambda;
import app.pdf3.AnalyticsLogger;
import app.pdf3.DialogUtilsKt;
import app.pdf3.ToolbarAction;

import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity;

import android.app.Dialog;

import java.util.Map;

public final class MoveToFolderLambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final MoveToFolderActivity activity;

    public MoveToFolderLambda(MoveToFolderActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MoveToFolderActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // Back goes through the OnBackPressedDispatcher, so callbacks registered on the
                // activity get the chance to handle it.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return unit;
            case 1: {
                int screen = activity.getMoveUiLevel();
                // Level 1 maps to screen1 and level 2 to screen2. Every other level, for example 3
                // or 0, is logged as screen3. The move branch below uses the same mapping.
                String event = screen != 1 ? screen != 2 ? "a_folder_screen3_cancel_tap" : "a_folder_screen2_cancel_tap"
                        : "a_folder_screen1_cancel_tap";
                Map params = MoveToFolderActivity.emptyParams();
                AnalyticsLogger.INSTANCE.trackEvent(event, params);
                activity.getViewModel().dispatch(NoOpEvent.INSTANCE);
                return unit;
            }
            case 2: {
                int screen = activity.getMoveUiLevel();
                String event = screen != 1 ? screen != 2 ? "a_folder_screen3_move_tap" : "a_folder_screen2_move_tap"
                        : "a_folder_screen1_move_tap";
                Map params = MoveToFolderActivity.emptyParams();
                AnalyticsLogger.INSTANCE.trackEvent(event, params);
                activity.getViewModel().dispatch(new MoveToCurrentFolder(activity));
                return unit;
            }
            default: {
                // The fab tap is only tracked on the first two screens
                int screen = activity.getMoveUiLevel();
                String fabEvent = null;
                if (screen == 1) {
                    fabEvent = "a_folder_screen1_folder_fab_tap";
                } else if (screen == 2) {
                    fabEvent = "a_folder_screen2_folder_fab_tap";
                }
                if (fabEvent != null) {
                    Map params = MoveToFolderActivity.emptyParams();
                    AnalyticsLogger.INSTANCE.trackEvent(fabEvent, params);
                }
                // setFlagReady(false) runs before the dialog is shown. A DispatchLambda with code
                // 8 is passed to showNewFolderDialog as its two-argument callback.
                activity.setFlagReady(false);
                DispatchLambda onCreated = new DispatchLambda(activity, 8);
                activity.setDialog(DialogUtilsKt.showNewFolderDialog(activity, ToolbarAction.None, (kotlin.jvm.functions.Function2) onCreated));
                // Like the fab event, the shown event is logged only for levels 1 and 2. Level 3
                // or higher logs neither event but still shows the dialog.
                if (activity.getMoveUiLevel() <= 2 && activity.getMoveUiLevel() <= 2) {
                    int shownScreen = activity.getMoveUiLevel();
                    String shownEvent = null;
                    if (shownScreen == 1) {
                        shownEvent = "a_folder_screen1_create_folder_shown";
                    } else if (shownScreen == 2) {
                        shownEvent = "a_folder_screen2_create_folder_shown";
                    }
                    if (shownEvent != null) {
                        Map params = MoveToFolderActivity.emptyParams();
                        AnalyticsLogger.INSTANCE.trackEvent(shownEvent, params);
                    }
                }
                // The dialog is read back from the activity after setDialog, so it is the one
                // showNewFolderDialog just returned. A DialogDismissHandler with code 1 then
                // handles its dismissal.
                Dialog dialog = activity.getDialog();
                // The dismiss listener is attached only when showNewFolderDialog returned a
                // dialog.
                if (dialog != null) {
                    dialog.setOnDismissListener(new DialogDismissHandler(activity, 1));
                }
                return unit;
            }
        }
    }
}
