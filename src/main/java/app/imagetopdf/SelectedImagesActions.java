/*
 * Callback that puts six branches of SelectedImagesActivity behaviour behind one Function0,
 * selected by caseIndex. Index 0 returns the activity's lifecycle scope. Indices 1 and 2 log a
 * go-to-settings tap and open app settings with the gallery picker launcher. Index 3 finishes the
 * activity, 4 handles a closed ad, and any other value moves on to the result screen after an ad
 * did not load.
 */
package app.imagetopdf;

import app.pdf3.DialogUtilsKt;
import app.pdf3.AnalyticsLogger;
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity;
import com.hm.admanagerx.AdsExtFunKt;

public final class SelectedImagesActions implements kotlin.jvm.functions.Function0 {
    public final SelectedImagesActivity activity;
    public final int caseIndex;

    public SelectedImagesActions(SelectedImagesActivity selectedImagesActivity, int i) {
        this.caseIndex = i;
        this.activity = selectedImagesActivity;
    }

    // The case index selects which screen action this callback performs.
    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        SelectedImagesActivity selectedImagesActivity = this.activity;
        switch (this.caseIndex) {
            // Unlike the other cases, this returns the lifecycle coroutine scope rather than Unit,
            // so a caller using index 0 gets a scope to launch in.
            case 0:
                int i = SelectedImagesActivity.DEFAULT_VALUE;
                return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(selectedImagesActivity);
            // Cases 1 and 2 run identical steps: one analytics event tagged
            // image_to_pdf_add_button and gallery, then openAppSettings with
            // galleryPickerLauncher.
            case 1:
                int i2 = SelectedImagesActivity.DEFAULT_VALUE;
                AnalyticsLogger.INSTANCE.trackEvent("a_no_permission_dialog_go_setting_tap", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("element_name", "image_to_pdf_add_button"), new kotlin.Pair("permission_type", "gallery")));
                DialogUtilsKt.openAppSettings(selectedImagesActivity, selectedImagesActivity.galleryPickerLauncher);
                return unit;
            case 2:
                int i3 = SelectedImagesActivity.DEFAULT_VALUE;
                AnalyticsLogger.INSTANCE.trackEvent("a_no_permission_dialog_go_setting_tap", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("element_name", "image_to_pdf_add_button"), new kotlin.Pair("permission_type", "gallery")));
                DialogUtilsKt.openAppSettings(selectedImagesActivity, selectedImagesActivity.galleryPickerLauncher);
                return unit;
            case 3:
                int i4 = SelectedImagesActivity.DEFAULT_VALUE;
                selectedImagesActivity.finish();
                return unit;
            // Ad closed. The flag set by the process-complete effects is cleared before the result
            // screen opens.
            case 4:
                int i5 = SelectedImagesActivity.DEFAULT_VALUE;
                AdsExtFunKt.logWithTimestamp("image_to_pdf", "ad closed");
                selectedImagesActivity.showAdOnResume = false;
                selectedImagesActivity.openResultScreen(true);
                return unit;
            // Reached for any index other than 0 to 4. openResultScreen gets false here, whereas
            // the ad-closed case passes true.
            default:
                int i6 = SelectedImagesActivity.DEFAULT_VALUE;
                AdsExtFunKt.logWithTimestamp("image_to_pdf", "inter ad not loaded monving to next");
                selectedImagesActivity.openResultScreen(false);
                return unit;
        }
    }
}
