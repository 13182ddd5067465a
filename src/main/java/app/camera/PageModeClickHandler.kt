/*
 * Handles tab selection according to mode. In mode 0, on the camera screen, it updates the tab
 * typeface and then flips batch mode based on the current state. Leaving batch mode clears the
 * grid, sidebar, thumbnail and badge before the view model is told. Entering batch mode only sends
 * the intent. Any other mode treats target as a ViewPager and moves to the tab's position,
 * throwing on a null tab. Reselect and unselect do nothing.
 */
package app.camera

import android.view.KeyEvent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.mixpanel.sendMixEvent
import timber.log.Timber
import app.camera.state.BatchModeToggled
import app.util8.ViewUtils

class PageModeClickHandler(val target: KeyEvent.Callback, val mode: Int) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when(mode){
            0 -> {
                // A null tab falls back to position 0. The position feeds only the typeface
                // update; the branch below doesn't read it.
                val i = tab?.position ?: 0
                val activity = target as CameraActivity
                activity.updateTabTypeface(i)
                // The current batch flag picks the branch, and each branch sets PageMode with
                // the matching flag.
                if (activity.uiState.isBatchMode) {
                    // The event is sent only when lastSourceScreen equals "Scan Doc"; a null or
                    // different value skips it.
                    HomeActivity.lastSourceScreen?.let {
                        if (it == "Scan Doc") sendMixEvent(
                            activity,
                            it,
                            "Action",
                            "Single Page"
                        )
                    }
                    Timber.tag("a_camera_screen_single_page")
                    Timber.e("will be logged upon when user click on single page on camera screen")
                    // Batch views are cleared, and the badge is reset to "0", before the view
                    // model leaves batch mode.
                    ViewUtils.hideView(activity.binding.ivGrid)
                    ViewUtils.hideView(activity.binding.sideBar.getRoot())
                    activity.binding.sideBar.thumbnail.setImageBitmap(null)
                    activity.binding.sideBar.badge.text = "0"
                    activity.viewModel.handleIntent(BatchModeToggled(false))
                } else {
                    HomeActivity.lastSourceScreen?.let {
                        if (it == "Scan Doc") sendMixEvent(
                            activity,
                            it,
                            "Action",
                            "Multiple Page"
                        )
                    }
                    Timber.tag("a_camera_screen_multiple_page")
                    Timber.e("will be logged upon when user click on multiple page on camera screen")
                    // No views are shown here when entering batch mode; only the intent is sent.
                    activity.viewModel.handleIntent(BatchModeToggled(true))
                }
            }
            else -> {
                (target as ViewPager).setCurrentItem(tab!!.position)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    private fun onStateOne(tab: TabLayout.Tab?){
    }

    private fun onStateTwo(tab: TabLayout.Tab?){
    }

    private fun onStateThree(tab: TabLayout.Tab?){
    }

    private fun onStateFour(tab: TabLayout.Tab?){
    }
}
