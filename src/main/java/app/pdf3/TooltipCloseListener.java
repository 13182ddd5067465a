/*
 * Close-button handler for one of three camera tooltips: it logs a close event named after the
 * tooltip step and then dismisses the popup.
 */
package app.pdf3;

import android.view.View;
import android.widget.PopupWindow;

import app.util6.AppUtils;
import com.syneza.cam.scanner.free.activity.camera.CameraActivity;

public final class TooltipCloseListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final int step;
    public final PopupWindow window;

    public TooltipCloseListener(CameraActivity activity, PopupWindow window, int step) {
        // Step 0 is edge detection and 1 is start capturing; any other value, negative ones
        // included, maps to the scan-multiple-images event.
        this.step = step;
        this.activity = activity;
        this.window = window;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (step) {
            case 0:
                // Logging comes before dismiss, so the event is recorded even if dismissing fails.
                AppUtils.logAnalyticsEventName(activity, "a_tooltip1_edge_detection_close");
                window.dismiss();
                return;
            case 1:
                AppUtils.logAnalyticsEventName(activity, "a_tooltip2_start_capturing_close");
                window.dismiss();
                return;
            default:
                AppUtils.logAnalyticsEventName(activity, "a_tooltip3_scan_multiple_images_close");
                window.dismiss();
                return;
        }
    }
}
