/*
 * Handles taps on the selected-images screen, with the action fixed by the index given at
 * construction. Add-pages and continue taps are gated by the shared FeatureFlags switch, and back
 * goes through the activity's back-press callback.
 */
package app.imagetopdf

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.logging.Logger3
import app.callbacks.FeatureFlags
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Click handler of the selected-images screen; [index] picks add pages, continue or back. */
class SelectedImagesClickListener(
    private val activity: SelectedImagesActivity, private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // While FeatureFlags.enabled is false the tap does nothing, and resetFlagDelayed
                // runs before the action itself.
                if (!FeatureFlags.enabled) return
                Logger3.logger.logEvent("a_Image_to_pdf_add_pages_icon_tap")
                Logger3.logger.logDescription("will be logged when add button icon is tapped")
                FeatureFlags.resetFlagDelayed()
                activity.requestGalleryPermission()
            }

            1 -> {
                if (!FeatureFlags.enabled) return
                FeatureFlags.resetFlagDelayed()
                // Conversion runs in the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.Main) { convertToPdfCoroutine(activity) }
            }

            else -> activity.backPressedCallback.handleOnBackPressed()
        }
    }

}
