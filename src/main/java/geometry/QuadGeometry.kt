package geometry

import kotlin.math.abs
import kotlin.math.hypot
import org.opencv.core.Point

/** Distance between two corners. */
fun distance(a: Point, b: Point): Double = hypot(a.x - b.x, a.y - b.y)

/** The corners moved inside the w × h frame, each axis on its own. */
fun clipQuad(quad: Array<Point>, w: Double, h: Double): Array<Point> =
    Array(quad.size) { Point(quad[it].x.coerceIn(0.0, w), quad[it].y.coerceIn(0.0, h)) }

/**
 * True for four finite corners, walked in order, that turn the same way at every corner: a convex
 * quad, neither concave, self-crossing nor with three corners on a line.
 */
fun isValidQuad(quad: Array<Point>): Boolean {
    if (quad.size != 4 || quad.any { !it.x.isFinite() || !it.y.isFinite() }) return false
    var sign = 0
    for (i in 0 until 4) {
        val a = quad[i]
        val b = quad[(i + 1) % 4]
        val c = quad[(i + 2) % 4]
        val cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x)
        if (abs(cross) < 1e-6) return false
        val s = if (cross > 0) 1 else -1
        if (sign != 0 && s != sign) return false
        sign = s
    }
    return true
}
