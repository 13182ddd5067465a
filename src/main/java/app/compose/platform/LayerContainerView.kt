/*
 * Holds ViewLayer children while keeping them hidden from the view system. getChildCount reports 0
 * except while dispatchDraw is drawing. The view measures to 0x0, ignores layout requests and does
 * no layout. dispatchDraw draws the children only when at least one of them has i set.
 */
package app.compose.platform

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewLayer

@SuppressLint("ViewConstructor")
internal open class LayerContainerView(
    context: Context
) : ViewGroup(context) {

    var drawingLayers = false

    init {
        // With clipping off, the children are not clipped to their own bounds.
        this.clipChildren = false
        setTag(
            2131362694, true
        )
    }

    fun drawChildLayer(canvas: s0.u, layer: ViewLayer, drawingTime: Long) {
        super.drawChild(
            s0.e_2.a(
                canvas
            ),
            layer,
            drawingTime
        )
    }

    /**
     * Layout, hit testing and other code that counts children see none, except during the drawing
     * pass that sets drawingLayers.
     */
    override fun getChildCount(): Int =
        if (drawingLayers) super.getChildCount() else 0

    /**
     * Draws the children only when at least one layer needs to be redrawn
     */
    override fun dispatchDraw(canvas: Canvas) {
        val childCount = super.getChildCount()
        for (i in 0 until childCount) {
            val child = getChildAt(i) as ViewLayer
            if (child.i) {
                drawingLayers = true
                try {
                    // super.dispatchDraw counts children through getChildCount, so drawingLayers
                    // must be true first; finally restores it even if drawing throws.
                    super.dispatchDraw(canvas)
                } finally {
                    drawingLayers = false
                }
                // One call to super.dispatchDraw draws every child, so the loop stops after the
                // first match to avoid drawing them twice.
                break
            }
        }
    }

    override fun requestLayout() {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // Children are not laid out by this container
    }
}
