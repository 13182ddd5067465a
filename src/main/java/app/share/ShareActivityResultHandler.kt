/*
 * Reacts to an activity result for ShareActivity in one of three ways chosen by mode, without
 * reading the result itself. Mode 0 rechecks premium status and hides or shows the premium icon
 * and the ad banner. Mode 1 forwards a storage-inserted result to the view model. Any other mode
 * flags the document for gallery saving and starts the permission-checked save.
 */
package app.share

import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.util8.ViewUtils
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.share.ShareActivity

class ShareActivityResultHandler(
    private val activity: ShareActivity,
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                Log.e("none","in activity result")
                val binding = activity.binding
                if (activity.isPremium()) {
                    ViewUtils.postGone(binding.ilToolbar.ivPremium)
                    ViewUtils.postGone(binding.flAdBanner)
                    // The IAP banners are only hidden here; the non-premium branch does not bring
                    // them back.
                    activity.iapBannerController.hideBanners()
                } else {
                    ViewUtils.postVisible(binding.ilToolbar.ivPremium)
                    ViewUtils.postVisible(binding.flAdBanner)
                }
            }

            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On API levels below R this mode does nothing.
                    activity.viewModel.handleIntent(SaveToStorageResultInserted.INSTANCE)
                }
            }

            else -> {
                activity.shouldSaveToGallery = true
                activity.saveDocumentWithPermission()

            }
        }
    }
}
