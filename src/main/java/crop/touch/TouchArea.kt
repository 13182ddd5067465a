/*
 * Pairs a hit rectangle with the TouchDelegate that MultiTouchDelegate routes to.
 */
package crop.touch

import android.graphics.Rect
import android.view.TouchDelegate

class TouchArea(
    val bounds: Rect,
    val delegate: TouchDelegate
)
