/*
 * Holds detected corner points keyed by index, plus the width and height of the image they were
 * found on.
 */
package app.storage2

import android.graphics.PointF

data class Result(
    val points: Map<Int, PointF>,
    val detectWidth: Int,
    val detectHeight: Int,
)
