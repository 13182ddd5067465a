package cameraui

import android.view.View
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

/**
 * The camera screen's banner-ad failure callback (kind 7): the ad frame is hidden and the in-app
 * banner shows in its place, unless the screen is finishing.
 */
class BannerLoadCallback(private val activity: CameraActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        if (activity.isFinishing) return
        activity.binding.flAd.visibility = View.GONE
        activity.showIapBanner()
    }
}
