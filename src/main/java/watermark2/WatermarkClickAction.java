/*
 * Parameterless callback for AddWatermarkActivity whose invoke dispatches on caseIndex. Slider
 * taps log a screen view and send SliderReleased, while other indexes finish the activity, retry,
 * open app settings or send AddWatermarkClicked. Index 9 validates first, then either saves
 * directly or shows a SaveChoiceDialog built from two more instances of this class with indexes 5
 * and 6.
 */
package watermark2;

import app.pdf3.DialogUtilsKt;
import android.widget.Toast;

import app.editor.SaveChoiceDialog;
import app.watermark2.AddWatermarkClicked;
import app.watermark2.Action;
import app.watermark2.SliderReleased;
import app.watermark2.SliderType;
import app.watermark2.WatermarkState;

import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;
import com.hm.admanagerx.RemoteConfigHelper;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;


public final class WatermarkClickAction implements Function0 {
    public final /* synthetic */ int caseIndex;
    public final /* synthetic */ AddWatermarkActivity activity;

    public /* synthetic */ WatermarkClickAction(AddWatermarkActivity addWatermarkActivity, int i) {
        this.caseIndex = i;
        this.activity = addWatermarkActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Created before the switch but used only by indexes 3 and 4, which send the same Retry
        // action.
        Action noArgEvent = Action.Retry.INSTANCE;
        Unit unit = Unit.INSTANCE;
        AddWatermarkActivity addWatermarkActivity = this.activity;
        switch (this.caseIndex) {
            case 0:
                // Each slider index logs an img or text variant of its event name depending on
                // isImageSource, then sends the matching SliderType: 0 is opacity, 1 is rotation,
                // and any index above 9 is size.
                EventsTree.Companion.logScreenView(addWatermarkActivity.isImageSource() ? "water_mark_screen_img_opacity_tap" : "water_mark_screen_text_opacity_tap");
                addWatermarkActivity.getViewModel().handleAction(new SliderReleased(SliderType.OPACITY));
                return unit;
            case 1:
                EventsTree.Companion.logScreenView(addWatermarkActivity.isImageSource() ? "water_mark_screen_img_rotation_tap" : "water_mark_screen_text_rotation_tap");
                addWatermarkActivity.getViewModel().handleAction(new SliderReleased(SliderType.ROTATION));
                return unit;
            case 2:
                addWatermarkActivity.finish();
                return unit;
            case 3:
                addWatermarkActivity.getViewModel().handleAction(noArgEvent);
                return unit;
            case 4:
                addWatermarkActivity.getViewModel().handleAction(noArgEvent);
                return unit;
            case 5:
                addWatermarkActivity.getViewModel().handleAction(new AddWatermarkClicked(true));
                return unit;
            case 6:
                addWatermarkActivity.getViewModel().handleAction(new AddWatermarkClicked(false));
                return unit;
            case 7:
                // Indexes 7 and 8 do the same thing: they open the app settings, passing the image
                // picker launcher.
                DialogUtilsKt.openAppSettings(addWatermarkActivity, addWatermarkActivity.getImagePickerLauncher());
                return unit;
            case 8:
                DialogUtilsKt.openAppSettings(addWatermarkActivity, addWatermarkActivity.getImagePickerLauncher());
                return unit;
            case 9:
                // An image watermark without a loaded image shows a short toast and stops, and
                // nothing is logged or sent.
                if (addWatermarkActivity.isImageSource() && !addWatermarkActivity.getViewModel().getUiState().getValue().getHasImage()) {
                    Toast.makeText(addWatermarkActivity, 2131952933, Toast.LENGTH_SHORT).show();
                } else {
                    // Two events are logged on every valid add, before the save path is chosen.
                    EventsTree.Companion.logScreenView(addWatermarkActivity.isImageSource() ? "water_mark_screen_img_added" : "water_mark_screen_text_added");
                    EventsTree.Companion.logScreenView("water_mark_added");
                    WatermarkState watermarkState = addWatermarkActivity.getViewModel().getUiState().getValue();
                    // The choice dialog appears only for an existing document, and only when the
                    // remote config shows the save sheet or lockedSourcePath is set.
                    // Otherwise the watermark is applied straight away with false.
                    if (!watermarkState.getHasExistingDocument() || (!RemoteConfigHelper.getSignWatermarkConfig().getSaveBottomSheetShow() && watermarkState.getLockedSourcePath() == null)) {
                        // Worked case: an existing document with the save sheet off and a non-null
                        // lockedSourcePath gets the dialog. A new document always takes this
                        // branch, which sends the same false value as index 6.
                        addWatermarkActivity.getViewModel().handleAction(new AddWatermarkClicked(false));
                    } else {
                        // The dialog's two callbacks are indexes 5 and 6, so picking either one
                        // re-enters invoke and sends AddWatermarkClicked with true or false
                        // respectively.
                        new SaveChoiceDialog(addWatermarkActivity, new WatermarkClickAction(addWatermarkActivity, 5), new WatermarkClickAction(addWatermarkActivity, 6), 0).show();
                    }
                }
                return unit;
            default:
                EventsTree.Companion.logScreenView(addWatermarkActivity.isImageSource() ? "water_mark_screen_img_size_tap" : "water_mark_screen_text_size_tap");
                addWatermarkActivity.getViewModel().handleAction(new SliderReleased(SliderType.SIZE));
                return unit;
        }
    }
}
