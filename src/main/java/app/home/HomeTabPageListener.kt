/*
 * Keeps the tab bar, floating button and view model in step with the pager; only page selection
 * acts, and scroll callbacks do nothing.
 */
package app.home

import androidx.viewpager.widget.ViewPager
import app.documents4.SetCurrentFragment
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class HomeTabPageListener(private val activity: HomeActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * The pager position is used unchanged as both the tab index and the fragment index.
     */
    override fun onPageSelected(position: Int) {
        this.activity.tabBar.selectTab(position)
        this.activity.updateFabVisibility()
        this.activity.homeViewModel.onAction(SetCurrentFragment(position))
    }
}
