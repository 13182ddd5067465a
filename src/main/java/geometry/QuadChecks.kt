package geometry
import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.sqrt
/**
 * Checks that the four corners form a large enough convex quad;
 * the corners are walked in the order 0, 1, 3, 2.
 */
fun isValidQuad(pointFMap: Map<Int, PointF>): Boolean {
    // The map must hold exactly the keys 0 to 3.
    if (pointFMap.size != 4) return false

    val p0 = pointFMap[0] ?: return false
    val p1 = pointFMap[1] ?: return false
    val p2 = pointFMap[2] ?: return false
    val p3 = pointFMap[3] ?: return false

    // Any side of the walk shorter than 16 rejects the quad.
    if (minOf(distance(p0, p1), distance(p1, p3), distance(p3, p2), distance(p2, p0)) < 16f) return false

    // Each product is the turn at one corner of the walk 0, 1, 3, 2. For example, 0=(0,0),
    // 1=(100,0), 2=(0,100) and 3=(100,100) give 10000 at every corner.
    val cross0 = crossProduct(p0, p1, p3)
    val cross1 = crossProduct(p1, p3, p2)
    val cross2 = crossProduct(p3, p2, p0)
    val cross3 = crossProduct(p2, p0, p1)

    // Near-zero turns count as collinear. Requiring all turns to share a sign accepts
    // either winding but rejects concave or self-crossing quads.
    return !(abs(cross0) < 0.01f) &&
            !(abs(cross1) < 0.01f) &&
            !(abs(cross2) < 0.01f) &&
            !(abs(cross3) < 0.01f) &&
            cross0 > 0 == cross1 > 0 &&
            cross1 > 0 == cross2 > 0 &&
            cross2 > 0 == cross3 > 0
}

/**
 * The sign tells which side of line A to B point C lies on, zero means the three points
 * are collinear, and the magnitude is twice the triangle's area. For example, A(0,0),
 * B(1,0) and C(0,1) give 1.
 */
fun crossProduct(pA: PointF, pB: PointF, pC: PointF): Float {
    return (pB.x - pA.x) * (pC.y - pA.y) - (pC.x - pA.x) * (pB.y - pA.y)
}

/**
 * The sum is taken in Float and the root in Double, then narrowed. For example, (0,0) and
 * (3,4) give 5.
 */
fun distance(p1: PointF, p2: PointF): Float {
    val dx = p1.x - p2.x
    val dy = p1.y - p2.y
    return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
}

/**
 * True when the corners (keys 0 to 3) cut something off a width by height image, that is when at
 * least one corner lies more than one pixel inside the image's own corner.
 */
fun isCroppedQuad(width: Int, height: Int, points: Map<Int, PointF>): Boolean {
    val frame = mapOf(
        0 to PointF(0f, 0f), 1 to PointF(width.toFloat(), 0f),
        2 to PointF(0f, height.toFloat()), 3 to PointF(width.toFloat(), height.toFloat())
    )
    return frame.any { (key, corner) ->
        val p = points[key] ?: return false
        abs(p.x - corner.x) > 1f || abs(p.y - corner.y) > 1f
    }
}
