/*
 * Click handler for the Cancel button of several popups. The kind value selects which analytics
 * event is logged and under which parameter key featureName is sent. After logging, the popup is
 * closed.
 */
package app.pdf3;

import android.view.View;

import com.syneza.cam.scanner.free.utils.EventsTree;

import app.analytics.AnalyticsHelper;
import app.task.AppDialog;

public final class CancelClickListener implements View.OnClickListener {
    public final String featureName;
    public final AppDialog popup;

    /**
     * Kinds 0 and 3 log the same password-entry event. Kind 4 and any value outside 0–6 share the
     * rename-result branch.
     */
    public final int kind;

    public CancelClickListener(String featureName, AppDialog popup, int kind) {
        this.kind = kind;
        this.featureName = featureName;
        this.popup = popup;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                EventsTree.Companion companion = EventsTree.Companion;
                // The logWithParam cases send featureName even when it is empty. Only the
                // rename-result branches check its length.
                AnalyticsHelper.logWithParam("entry_point_name", featureName, companion,
                        "a_enter_password_popup_cancel_tap");
                DialogUtilsKt.dismissDialogIfAttached(popup);
                break;
            }
            case 1: {
                EventsTree.Companion companion = EventsTree.Companion;
                AnalyticsHelper.logWithParam("screen_name", featureName, companion,
                        "a_home_rename_popup_cancel_tap");
                DialogUtilsKt.dismissDialogIfAttached(popup);
                break;
            }
            case 2: {
                EventsTree.Companion companion = EventsTree.Companion;
                AnalyticsHelper.logWithParam("feature_name", featureName, companion,
                        "a_go_to_page_popup_cancel_tap");
                DialogUtilsKt.dismissDialogIfAttached(popup);
                break;
            }
            case 3: {
                EventsTree.Companion companion = EventsTree.Companion;
                AnalyticsHelper.logWithParam("entry_point_name", featureName, companion,
                        "a_enter_password_popup_cancel_tap");
                DialogUtilsKt.dismissDialogIfAttached(popup);
                break;
            }
            case 4: {
                // An empty featureName skips the event but still closes the popup. For example,
                // kind 4 with "" only dismisses.
                if (featureName.length() > 0) {
                    // These branches call logParamEvent, a different helper from the logWithParam
                    // used by the other kinds.
                    AnalyticsHelper.logParamEvent("feature_name", featureName, EventsTree.Companion,
                            "a_final_result_rename_popup_cancel");
                }
                DialogUtilsKt.dismissDialogIfAttached(popup);
                break;
            }
            case 5: {
                EventsTree.Companion companion = EventsTree.Companion;
                AnalyticsHelper.logWithParam("entry_point_name", featureName, companion,
                        "a_remove_password_popup_cancel_tap");
                // Kinds 5 and 6 call dismiss directly rather than going through
                // dismissDialogIfAttached.
                popup.dismiss();
                break;
            }
            case 6: {
                EventsTree.Companion companion = EventsTree.Companion;
                AnalyticsHelper.logWithParam("entry_point_name", featureName, companion,
                        "a_set_password_popup_cancel_tap");
                popup.dismiss();
                break;
            }
            default: {
                // This is the same as case 4, so an unknown kind such as 9 behaves like the
                // rename-result cancel.
                if (featureName.length() > 0) {
                    AnalyticsHelper.logParamEvent("feature_name", featureName, EventsTree.Companion,
                            "a_final_result_rename_popup_cancel");
                }
                DialogUtilsKt.dismissDialogIfAttached(popup);
                break;
            }
        }
    }
}
