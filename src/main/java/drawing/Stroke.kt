/*
 * Pairs an Android Path with its drawing color and stroke width, with generated value equality.
 */
package drawing

import android.graphics.Path

data class Stroke(
    val path: Path,
    val color: Int,
    val width: Float
)
