/*
 * Carries the same path, color and width as Stroke, but as a plain class compared by identity.
 */
package drawing

import android.graphics.Path

class StrokeData(
    val path: Path,
    val color: Int,
    val width: Float
)
