/*
 * Handles the back-press cancel of a save-as dialog by logging an analytics event with a feature
 * name and then running a callback. The variant set at construction decides how target and
 * callback are cast, so the objects passed in must match it.
 */
package app.filter;

import android.content.DialogInterface;

import ads.DeferredInitializer;
import app.analytics.AnalyticsHelper;
import app.flow.StateFlowHolder;
import app.folder.callbacks.AnalyticsLambda;
import app.pdf3.EventsTreeCompanion;
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;
import kotlin.jvm.functions.Function0;

public final class SaveAsCancelListener implements DialogInterface.OnCancelListener {
    public final int variant;
    public final Object target;
    public final Function0 callback;

    /**
     * For variant 0, obj must be a FilterFragment and function0 a DeferredInitializer. For any
     * other variant, they must be a SelectedImagesActivity and an AnalyticsLambda. A mismatch
     * throws ClassCastException in onCancel.
     */
    public SaveAsCancelListener(Object obj, Function0 function0, int variant) {
        this.variant = variant;
        this.target = obj;
        this.callback = function0;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // In both branches the event is logged before the callback runs.
        switch (this.variant) {
            case 0:
                EventsTreeCompanion companion = EventsTree.Companion;
                // The feature name is the selected document type from the current value of the
                // fragment view model's UI state flow, read at cancel time.
                AnalyticsHelper.logEvent("feature_name", ((EditorEntryConsumed) ((StateFlowHolder) ((FilterFragment) this.target).getViewModel().uiState.stateFlow).getValue()).selectedDocumentType, companion, "a_save_as_popup_back_press");
                ((DeferredInitializer) this.callback).invoke();
                return;
            default:
                EventsTreeCompanion companion2 = EventsTree.Companion;
                // In this branch the feature name is the activity's screenName field.
                AnalyticsHelper.logEvent("feature_name", ((SelectedImagesActivity) this.target).screenName, companion2, "a_save_as_popup_back_press");
                ((AnalyticsLambda) this.callback).invoke();
                return;
        }
    }
}
