package watermark2;

import app.pdf3.DialogUtilsKt;
import android.widget.Toast;

import app.editor.SaveChoiceDialog;
import app.pdf3.AnalyticsLogger;
import app.watermark2.AddWatermarkClicked;
import app.watermark2.NoArgEvent;
import app.watermark2.SliderReleased;
import app.watermark2.WatermarkProperty;
import app.watermark2.WatermarkState;

import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;
import com.hm.admanagerx.RemoteConfigHelper;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.flow.i0_2;

/**
 * One Function0 serves the watermark screen's clicks, with caseIndex picking the action. Any index
 * outside 0 to 9 falls through to the size-slider case.
 */
public final class WatermarkClickAction implements Function0 {
    public final /* synthetic */ int caseIndex;
    public final /* synthetic */ AddWatermarkActivity activity;

    public /* synthetic */ WatermarkClickAction(AddWatermarkActivity addWatermarkActivity, int i) {
        this.caseIndex = i;
        this.activity = addWatermarkActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        NoArgEvent noArgEvent = NoArgEvent.INSTANCE;
        Unit unit = Unit.INSTANCE;
        AddWatermarkActivity addWatermarkActivity = this.activity;
        switch (this.caseIndex) {
            case 0:
                // Analytics names are split by whether the watermark source is an image or text.
                AnalyticsLogger.logScreenView(EventsTree.Companion, addWatermarkActivity.isImageSource ? "water_mark_screen_img_opacity_tap" : "water_mark_screen_text_opacity_tap");
                addWatermarkActivity.getViewModel().onEvent(new SliderReleased(WatermarkProperty.OPACITY));
                return unit;
            case 1:
                AnalyticsLogger.logScreenView(EventsTree.Companion, addWatermarkActivity.isImageSource ? "water_mark_screen_img_rotation_tap" : "water_mark_screen_text_rotation_tap");
                addWatermarkActivity.getViewModel().onEvent(new SliderReleased(WatermarkProperty.ROTATION));
                return unit;
            case 2:
                int i = AddWatermarkActivity.$stable;
                addWatermarkActivity.finish();
                return unit;
            case 3:
                int i2 = AddWatermarkActivity.$stable;
                // Cases 3 and 4 send the same NoArgEvent instance.
                addWatermarkActivity.getViewModel().onEvent(noArgEvent);
                return unit;
            case 4:
                int i3 = AddWatermarkActivity.$stable;
                addWatermarkActivity.getViewModel().onEvent(noArgEvent);
                return unit;
            case 5:
                int i4 = AddWatermarkActivity.$stable;
                // Cases 5 and 6 are the two callbacks of the SaveChoiceDialog built in case 9.
                // They differ only in the flag passed to AddWatermarkClicked.
                addWatermarkActivity.getViewModel().onEvent(new AddWatermarkClicked(true));
                return unit;
            case 6:
                int i5 = AddWatermarkActivity.$stable;
                addWatermarkActivity.getViewModel().onEvent(new AddWatermarkClicked(false));
                return unit;
            case 7:
                // Cases 7 and 8 behave identically, opening app settings with the image picker
                // launcher.
                DialogUtilsKt.openAppSettings(addWatermarkActivity, addWatermarkActivity.imagePickerLauncher);
                return unit;
            case 8:
                DialogUtilsKt.openAppSettings(addWatermarkActivity, addWatermarkActivity.imagePickerLauncher);
                return unit;
            case 9:
                // An image watermark with no image chosen only shows a toast. Nothing is logged or
                // sent to the view model.
                if (addWatermarkActivity.isImageSource && !((WatermarkState) ((i0_2) addWatermarkActivity.getViewModel().uiState.b).getValue()).hasImage) {
                    Toast.makeText(addWatermarkActivity, 2131952933, 0).show();
                } else {
                    AnalyticsLogger.logScreenView(EventsTree.Companion, addWatermarkActivity.isImageSource ? "water_mark_screen_img_added" : "water_mark_screen_text_added");
                    AnalyticsLogger.logScreenView(EventsTree.Companion, "water_mark_added");
                    WatermarkState watermarkState = (WatermarkState) ((i0_2) addWatermarkActivity.getViewModel().uiState.b).getValue();
                    // The choice dialog appears only for an existing document, and only when the
                    // remote sign/watermark config is enabled or lockedSourcePath is set.
                    // Otherwise the watermark is applied straight away with false.
                    if (!watermarkState.hasExistingDocument || (!RemoteConfigHelper.getSignWatermarkConfig().isEnabled() && watermarkState.lockedSourcePath == null)) {
                        addWatermarkActivity.getViewModel().onEvent(new AddWatermarkClicked(false));
                    } else {
                        // The dialog's callbacks are new instances for cases 5 and 6 on the same
                        // activity.
                        new SaveChoiceDialog(addWatermarkActivity, new WatermarkClickAction(addWatermarkActivity, 5), new WatermarkClickAction(addWatermarkActivity, 6), 0).show();
                    }
                }
                return unit;
            default:
                AnalyticsLogger.logScreenView(EventsTree.Companion, addWatermarkActivity.isImageSource ? "water_mark_screen_img_size_tap" : "water_mark_screen_text_size_tap");
                addWatermarkActivity.getViewModel().onEvent(new SliderReleased(WatermarkProperty.SIZE));
                return unit;
        }
    }
}
