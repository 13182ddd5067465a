/*
 * Click handler for the two buttons of the upgrade dialog: mode 0 handles the close icon and every
 * other mode handles the purchase button. Both paths write an error-level Timber entry, log an
 * analytics event keyed by feature_name, dismiss the dialog and then run onAction.
 */
package app.pdf3;

import timber.log.Timber;
import android.view.View;

import com.syneza.cam.scanner.free.utils.EventsTree;

public final class PremiumClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final kotlin.jvm.functions.Function0 onAction;
    public final String featureName;
    public final int mode;

    /**
     * All constructor branches store the same fields, so i takes effect only in onClick.
     */
    public PremiumClickListener(String str, androidx.appcompat.app.AlertDialog dialog, kotlin.jvm.functions.Function0 function0, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.featureName = str;
                this.dialog = dialog;
                this.onAction = function0;
                return;
            default:
                this.featureName = str;
                this.dialog = dialog;
                this.onAction = function0;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Timber.Forest logger = Timber.Forest;
                // The tag is consumed by the very next Timber call, so it must stay directly
                // before e.
                logger.tag("a_camera_max_premium_close");
                logger.e("will be logged upon when user clicked on cross icon on Premium dialog");
                EventsTree.Companion companion = EventsTree.Companion;
                app.ui.flow.StringUtils.logEvent(new kotlin.Pair("feature_name", this.featureName), companion, "a_upgrade_to_max_popup_closed");
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                // onAction is invoked without a null check and only after dismissal, so the dialog
                // is already closing when the callback starts.
                this.onAction.invoke();
                return;
            }
            default: {
                Timber.Forest logger = Timber.Forest;
                logger.tag("a_camera_max_premium_pressed");
                logger.e("will be logged upon when user clicked on purchased button on Premium dialog");
                EventsTree.Companion companion = EventsTree.Companion;
                app.ui.flow.StringUtils.logEvent(new kotlin.Pair("feature_name", this.featureName), companion, "a_upgrade_to_max_popup_get_lifetime_tap");
                DialogUtilsKt.dismissDialogIfAttached(this.dialog);
                this.onAction.invoke();
                return;
            }
        }
    }
}
