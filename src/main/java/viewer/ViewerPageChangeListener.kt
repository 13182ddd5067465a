/*
 * Updates the page counter text each time the pager selects a page.
 */
package viewer

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

class ViewerPageChangeListener(private val activity: InternalViewerActivity) : OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Pager positions start at zero, so position 2 with five images shows "3/5".
        val pageNumber = position + 1
        activity.binding.pageNumberText.text = "$pageNumber/${activity.imageCount}"
    }
}
