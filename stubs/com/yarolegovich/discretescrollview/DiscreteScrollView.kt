// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, not served): a horizontal
// RecyclerView that snaps one item to the centre and lets a transformer restyle items as they scroll.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /** Restyles an item; position is its offset from the centre in item widths (0 = centred). */
    fun interface ItemTransformer {
        fun transformItem(item: View, position: Float)
    }

    private var transformer: ItemTransformer? = null
    private var transitionTimeMillis = 150

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        LinearSnapHelper().attachToRecyclerView(this)
    }

    fun setItemTransitionTimeMillis(millis: Int) {
        transitionTimeMillis = millis
    }

    fun setItemTransformer(transformer: ItemTransformer?) {
        this.transformer = transformer
        applyTransformer()
    }

    override fun smoothScrollToPosition(position: Int) {
        val first = getChildAt(0)
        if (first == null || first.width == 0) return super.smoothScrollToPosition(position)
        // Scrolls until the target item's centre meets this view's centre.
        val dx = (position - getChildAdapterPosition(first)) * first.width + first.left + first.width / 2 - width / 2
        smoothScrollBy(dx, 0, null, transitionTimeMillis)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        applyTransformer()
    }

    private fun applyTransformer() {
        val t = transformer ?: return
        val centre = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val w = child.width.takeIf { it > 0 } ?: continue
            t.transformItem(child, (child.left + w / 2f - centre) / w)
        }
    }
}
