package transformers

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Draws each pager page [offsetPx] closer to the current one for every page it stands away, so the
 * neighbours peek in at the sides (the add-widget screen passes 16 dp in pixels).
 */
class OffsetPageTransformer(private val offsetPx: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -offsetPx * position
    }
}
