/*
 * Finds the four corners of a document in a 256×256 binary mask, given as row-major bytes where
 * any nonzero byte is foreground. findQuad counts the foreground and takes the tilt from the
 * mask's minimum-area rectangle. A tilted mask is rotated upright, its edge lines are fitted there
 * and mapped back with transformLine; otherwise lines are fitted in the mask frame. Edge lines
 * start from findEdgeLines' histogram-based seeds and are passed through per-edge tasks run by
 * TaskRunner, then intersected into corners, clamped and checked. Failed checks fall back to the
 * ordered minimum-area rectangle, then to the foreground bounding box. One reused OpenCV Mat holds
 * the uploaded mask across a call, and close frees it.
 */
package scanner.engine

import android.util.Log
import app.ocr.config.MnnDetectorConfig
import app.pdf.afm.EdgeFitResult
import geometry.clipQuad
import geometry.distance
import geometry.isValidQuad
import java.io.Closeable
import java.util.concurrent.ExecutionException
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan
import org.opencv.android.OpenCVLoader
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.RotatedRect
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import app.geometry.PolarAngleComparator

/**
 * Holds a native OpenCV Mat between calls, so close must be called to release it; findQuad resets
 * and rewrites the instance fields on each call.
 */
internal class QuadFinder(
    private val config: MnnDetectorConfig,
) : Closeable {
    /**
     * Reused 256×256 single-channel mask image, created by uploadMask and released only in close.
     */
    private var workMat: Mat? = null
    /**
     * True once the current call's mask bytes are in workMat, so later uploads in the same call
     * skip the copy.
     */
    private var maskUploaded = false
    /**
     * Nonzero pixels counted by the latest findQuad; stays 0 when the input was shorter than
     * 256×256.
     */
    var foregroundCount = 0

    init {
        // OpenCV is loaded once per process; later instances skip the attempt.
        synchronized(OpenCvInit.lock) {
            if (!OpenCvInit.attempted) {
                // Set before loading, so a failed load is only logged, never retried, and the
                // constructor does not throw.
                OpenCvInit.attempted = true
                try {
                    if (!OpenCVLoader.initDebug()) {
                        Log.e("MnnOpenCvInit", "OpenCVLoader.initDebug() returned false")
                    }
                } catch (t: Throwable) {
                    Log.e("MnnOpenCvInit", "OpenCV native load failed: ${t.message}")
                }
            }
        }
    }

    /**
     * The declared exceptions come from the TaskRunner runs in findEdgeLines, fitEdges and the
     * axis-aligned line search.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun findQuad(data: ByteArray): Array<Point>? {
        foregroundCount = 0
        // Only the first 65,536 bytes are read, as a 256×256 mask; shorter input gives null.
        if (data.size < 256 * 256) return null

        // Must come before this call's first uploadMask; otherwise workMat would still hold the
        // previous call's mask.
        maskUploaded = false

        var count = 0
        for (i in 0 until 256 * 256) {
            if (data[i].toInt() != 0) count++
        }
        foregroundCount = count

        // With 100 or fewer foreground pixels the result is null; past this point findQuad always
        // returns four corners, at worst the bounding box.
        if (count <= 100) {
            Log.d(TAG, "mask has $count foreground px — treating as no document")
            return null
        }

        // When the mask's min-area rect is tilted by more than 20°, rotate the
        // mask upright, fit the edges in the rotated frame and map the lines
        // back into the mask frame. Otherwise run the axis-aligned line search.
        val mbrAngle = minAreaCorners(data)?.let { c ->
            val angle = Math.toDegrees(Math.atan2(c[1].y - c[0].y, c[1].x - c[0].x)) % 90.0
            // Folds the angle into [-45, 45): 100° becomes 10°, and -30° goes to 60° and back to
            // -30°, so either side of the rectangle gives the same tilt.
            var folded = (angle + 90.0) % 90.0
            if (folded >= 45.0) folded -= 90.0
            folded
        }
        Log.d(TAG, "dominant edge angle: $mbrAngle")
        var rawCorners =
            if (mbrAngle != null && !(abs(mbrAngle) <= 20.0)) {
                val rad = Math.toRadians(-mbrAngle)
                val cos = cos(rad)
                val sin = sin(rad)
                val w = 256.0
                val h = 256.0
                // The canvas holds the whole rotated mask: at 30° tilt, 256·0.866 + 256·0.5 =
                // 349.7, so both sides are 350 px.
                val rotW = ceil(w * abs(cos) + h * abs(sin)).toInt()
                val rotH = ceil(w * abs(sin) + h * abs(cos)).toInt()
                if (rotW > 0 && rotH > 0) {
                    val cxRot = rotW / 2.0
                    val cyRot = rotH / 2.0
                    val cMask = w / 2.0
                    // tx and ty move the mask centre (128, 128) onto the canvas centre; the matrix
                    // maps (x, y) to (cos·x − sin·y + tx, sin·x + cos·y + ty).
                    val tx = cxRot - (cMask * cos - cMask * sin)
                    val ty = cyRot - (cMask * sin + cMask * cos)
                    val transform = Mat(2, 3, CvType.CV_64F)
                    transform.put(0, 0, *doubleArrayOf(cos, -sin, tx, sin, cos, ty))
                    val rotatedMat = Mat()
                    try {
                        // The mask Mat belongs to the instance and is not released here; only the
                        // transform and the rotated result are freed in finally.
                        val srcMat = uploadMask(data)
                        // Nearest-neighbour sampling copies mask values without blending them at
                        // the rotated edges.
                        Imgproc.warpAffine(
                            srcMat,
                            rotatedMat,
                            transform,
                            Size(rotW.toDouble(), rotH.toDouble()),
                            Imgproc.INTER_NEAREST,
                        )
                        val rotatedMask = ByteArray(rotW * rotH)
                        rotatedMat.get(0, 0, rotatedMask)
                        // These lines are in the rotated frame; each strong one is mapped into the
                        // mask frame below.
                        val fit = fitEdges(rotW, rotH, rotatedMask)
                        if (fit != null) {
                            val (lines, weak) = fit
                            // A weak edge becomes an axis-aligned line on the foreground bounding
                            // box in the mask frame. A box side within 6 px of the border snaps to
                            // it, so bounds.x = 4 gives the line x = 0.
                            val bounds = maskBounds(data)
                            val leftL =
                                if (weak[0]) {
                                    LineCandidate(20, 1.0, 0.0, -if (bounds.x > 6) bounds.x.toDouble() else 0.0, 90.0)
                                } else {
                                    transformLine(cos, sin, tx, ty, lines[0])
                                }
                            val rightL =
                                if (weak[1]) {
                                    val rightEdge = bounds.x + bounds.width
                                    // Right and bottom box edges are exclusive, so a side reaching
                                    // past 249 uses the full mask size, x = 256.
                                    LineCandidate(20, 1.0, 0.0, -if (rightEdge < 250) rightEdge.toDouble() else w, 90.0)
                                } else {
                                    transformLine(cos, sin, tx, ty, lines[1])
                                }
                            val bottomL =
                                if (weak[2]) {
                                    val bottomEdge = bounds.y + bounds.height
                                    LineCandidate(20, 0.0, 1.0, -if (bottomEdge < 250) bottomEdge.toDouble() else h, 0.0)
                                } else {
                                    transformLine(cos, sin, tx, ty, lines[2])
                                }
                            val topL =
                                if (weak[3]) {
                                    LineCandidate(20, 0.0, 1.0, -if (bounds.y > 6) bounds.y.toDouble() else 0.0, 0.0)
                                } else {
                                    transformLine(cos, sin, tx, ty, lines[3])
                                }
                            // lines[0]=left, [1]=right, [2]=bottom, [3]=top
                            arrayOf(
                                intersect(leftL, topL),
                                intersect(rightL, topL),
                                intersect(rightL, bottomL),
                                intersect(leftL, bottomL),
                            ).also { out ->
                                val fallbacks =
                                    arrayOf(
                                        Point(0.0, 0.0),
                                        Point(w, 0.0),
                                        Point(w, h),
                                        Point(0.0, h),
                                    )
                                // Parallel lines give Float.MAX_VALUE from intersect, which
                                // exceeds 4·256 = 1024, so that corner takes the matching mask
                                // corner.
                                for (i in 0 until 4) {
                                    if (
                                        !out[i].x.isFinite() ||
                                        !out[i].y.isFinite() ||
                                        abs(out[i].x) > 4 * w ||
                                        abs(out[i].y) > 4 * h
                                    ) {
                                        out[i] = fallbacks[i]
                                    }
                                }
                            }.let { clipQuad(it, w, h) }
                                .let { quad ->
                                    if (isValidQuad(quad)) {
                                        quad
                                    } else {
                                        // The replacement is the ordered minimum-area rectangle of
                                        // the mask, which can itself be null.
                                        Log.w(TAG, "rotated-path quad invalid after clip — mask minAreaRect fallback")
                                        orderCorners(data)
                                    }
                                }
                        } else {
                            // No edge fit in the rotated mask gives null, which later selects the
                            // bounding-box fallback.
                            null
                        }
                    } finally {
                        // Runs on every exit, including exceptions from warpAffine or the edge
                        // fit.
                        transform.release()
                        rotatedMat.release()
                    }
                } else {
                    null
                }
            } else {
                // Axis-aligned path: the starting lines go to one LineSearchTask per direction,
                // and the results, indexed 0 left, 1 right, 2 bottom, 3 top, are intersected.
                val fit = findEdgeLines(256, 256, data)
                if (fit == null) {
                    null
                } else {
                    val directions = 0 until 4
                    val tasks = directions.map { direction -> search.LineSearchTask(this, data, fit, direction) }
                    val lines = TaskRunner.runAll(tasks)
                    val tl = intersect(lines[0], lines[3])
                    val tr = intersect(lines[1], lines[3])
                    val bl = intersect(lines[0], lines[2])
                    val br = intersect(lines[1], lines[2])
                    // Shift the corners half a pixel inward; the top corners
                    // only move horizontally.
                    val raw = arrayOf(tl, tr, br, bl)
                    // E.g. a top-left corner at (10, 20) becomes (10.5, 20) and a bottom-right at
                    // (200, 240) becomes (199.5, 239.5).
                    val insetPx = 0.5
                    val out =
                        arrayOf(
                            Point(raw[0].x + insetPx, raw[0].y),
                            Point(raw[1].x - insetPx, raw[1].y),
                            Point(raw[2].x - insetPx, raw[2].y - insetPx),
                            Point(raw[3].x + insetPx, raw[3].y - insetPx),
                        )
                    // Coordinates outside the mask fall back to the matching
                    // mask border, each one on its own.
                    if (out[0].x < 0.0 || out[0].x >= 256.0) out[0].x = 0.0
                    if (out[0].y < 0.0 || out[0].y >= 256.0) out[0].y = 0.0
                    // A value of exactly 256 also counts as outside: top-left x = 256 is reset to
                    // 0, while top-right x = 256 stays 256.
                    if (out[1].x < 0.0 || out[1].x >= 256.0) out[1].x = 256.0
                    if (out[1].y < 0.0 || out[1].y >= 256.0) out[1].y = 0.0
                    if (out[3].x < 0.0 || out[3].x >= 256.0) out[3].x = 0.0
                    if (out[3].y < 0.0 || out[3].y >= 256.0) out[3].y = 256.0
                    if (out[2].x < 0.0 || out[2].x >= 256.0) out[2].x = 256.0
                    if (out[2].y < 0.0 || out[2].y >= 256.0) out[2].y = 256.0
                    // Snap edges lying close to the mask border onto it.
                    if (out[0].x < 2.0 && abs(out[0].x - out[3].x) < 1.0) {
                        // Left snapping needs top-left x under 2 and bottom-left x within 1 px of
                        // it, e.g. 1.5 and 1.2 both become 0.
                        out[0] = Point(0.0, out[0].y)
                        out[3] = Point(0.0, out[3].y)
                    }
                    if (out[0].y < 2.0 && abs(out[0].y - out[1].y) < 1.0) {
                        out[0] = Point(out[0].x, 0.0)
                        out[1] = Point(out[1].x, 0.0)
                    }
                    // Right and bottom snapping allow a 3 px spread within a 2 px band above 254,
                    // wider than the 1 px spread used for left and top.
                    if (out[1].x > 254.0 && abs(out[1].x - out[2].x) < 3.0) {
                        out[1] = Point(256.0, out[1].y)
                        out[2] = Point(256.0, out[2].y)
                    }
                    if (out[3].y > 254.0 && abs(out[3].y - out[2].y) < 3.0) {
                        out[3] = Point(out[3].x, 256.0)
                        out[2] = Point(out[2].x, 256.0)
                    }
                    out
                }
            }

        // Applies to both paths; the rotated path's result may already be the rectangle fallback.
        if (rawCorners != null && !isValidQuad(rawCorners)) {
            Log.w(TAG, "line-search quad failed validity check — mask minAreaRect fallback")
            rawCorners = orderCorners(data)
        }

        if (rawCorners == null) {
            Log.w(TAG, "line search unavailable — using bounding rect fallback")
            // Bounding-box corners use exclusive right and bottom edges, so they enclose every
            // foreground pixel.
            return rectCorners(maskBounds(data))
        }
        // Guard against degenerate quads: require both extents ≥ 10 px,
        // otherwise fall back to the mask bounding box.
        val w = maxOf(distance(rawCorners[2], rawCorners[3]), distance(rawCorners[1], rawCorners[0])).toInt()
        val h = maxOf(distance(rawCorners[1], rawCorners[2]), distance(rawCorners[0], rawCorners[3])).toInt()
        // w is the longer of the bottom and top edges, h the longer of the right and left edges;
        // toInt truncates, so an extent of 9.9 px fails.
        if (w < 10 || h < 10) {
            Log.w(TAG, "degenerate quad extent ${w}x$h — bounding rect fallback")
            return rectCorners(maskBounds(data))
        }
        return rawCorners
    }

    /**
     * Runs the edge search on the rotated mask, flags edges that never beat the starting score as
     * weak and passes all four through one EdgeFitTask per direction with the shared flags.
     * Returns null for an empty mask; the lines stay in the rotated frame.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun fitEdges(
        w: Int,
        h: Int,
        mask: ByteArray,
    ): EdgeFitResult? {
        val lines = findEdgeLines(w, h, mask) ?: return null
        // An edge whose score never rose above its starting value is weak.
        val weakThreshold = 20
        val weak =
            BooleanArray(4) { idx ->
                lines[idx].score <= weakThreshold
            }
        val directions = 0 until 4
        val tasks = directions.map { direction -> EdgeFitTask(weak, direction, lines, this, mask, w, h) }
        val fitted = TaskRunner.runAll(tasks)
        // Result order follows the direction index 0..3, matching the left, right, bottom, top
        // order built by findEdgeLines.
        return EdgeFitResult(lines = Array(4) { fitted[it] }, weak = weak)
    }

    // Refines a line by sweeping its angle around the current one with a
    // halving step; for each angle the line is shifted across a small range
    // and scored by the mask pixels on and next to it.
    fun refineLine(
        mask: ByteArray,
        w: Int,
        h: Int,
        line: LineCandidate,
    ): LineCandidate {
        // The input line is read once; every angle pivots about a point on this original line, not
        // on the best line so far.
        val nx = line.nx
        val ny = line.ny
        val offset = line.offset
        var bestAngle = line.angle
        // A new angle wins only with a strictly higher score than the input line's own score.
        var bestScore = line.score
        var angle = bestAngle - 1.0
        var angleEnd = bestAngle + 1.0
        var bestNx = nx
        var bestNy = ny
        var bestOffset = offset
        // Each pass covers best ±step. The first spans ±1° in 0.5° steps (five angles), later
        // passes about three angles. The step halves from 0.5 until it drops below 0.0001, after
        // 13 passes.
        var step = 0.5
        val total = w * h
        while (true) {
            while (angle <= angleEnd) {
                // Angles nearer 0° than 90° count as horizontal and are scored column by column as
                // y(x); others row by row as x(y). E.g. 44° is horizontal, 46° vertical.
                val nearHorizontal = abs(angle) <= abs(angle - 90.0)
                val slope = tan(Math.toRadians(angle))
                // Point of the current line in the middle of the image.
                val anchorX: Double
                val anchorY: Double
                if (nearHorizontal) {
                    anchorX = (w / 2).toDouble()
                    // The anchor lies on the input line at the middle column, or middle row for
                    // steep lines; a near-zero normal component uses a fixed tiny coordinate
                    // instead of dividing.
                    anchorY = if (abs(ny) >= 1e-6) (-nx * anchorX - offset) / ny else 1.1754944e-38
                } else {
                    anchorY = (h / 2).toDouble()
                    anchorX = if (abs(nx) >= 1e-6) (-ny * anchorY - offset) / nx else 1.1754944e-38
                }
                // Candidates are y = slope·x + intercept through the anchor, so the stored result
                // is slope·x − y + offset = 0, i.e. nx = slope and ny = −1.
                val intercept = anchorY - anchorX * slope
                val steps = if (nearHorizontal) 10 else 30
                val direction = if (nearHorizontal) -1.0 else slope
                var bestShift = 0.0
                var bestShiftScore = 0
                for (k in 0 until steps) {
                    // Shifts are (k+1)·0.3 − 3. Ten steps give −2.7..0.0, moving a horizontal line
                    // down by up to 2.7 px. Thirty give −2.7..6.0; for a steep line this adds
                    // shift·slope to the intercept, moving it sideways by −shift px.
                    val candidate = ((k + 1) * 0.3 - 3.0) * direction + intercept
                    var score = 0
                    if (nearHorizontal) {
                        for (x in 0 until w) {
                            // Reduces to slope·x + candidate rounded to nearest. A hit scores 20
                            // on the line and 16 for each set pixel directly above and below, at
                            // most 52 per column.
                            val y = ((x * -slope - candidate) / -1.0 + 0.5).toInt()
                            if (y >= 0 && y < h) {
                                val idx = y * w + x
                                if (mask[idx].toInt() != 0) score += 20
                                val above = idx - w
                                if (above >= 0 && mask[above].toInt() != 0) score += 16
                                val below = idx + w
                                if (below < total && mask[below].toInt() != 0) score += 16
                            }
                        }
                    } else {
                        for (y in 0 until h) {
                            // Same rounding for x(y). A hit scores 20, plus 10, 5 and 1 for set
                            // pixels one, two and three places either side in the flat array, also
                            // at most 52 per row.
                            val x = ((y * 1.0 - candidate) / slope + 0.5).toInt()
                            if (x >= 0 && x < w) {
                                val idx = y * w + x
                                if (mask[idx].toInt() != 0) score += 20
                                if (idx - 1 >= 0 && mask[idx - 1].toInt() != 0) score += 10
                                if (idx + 1 < total && mask[idx + 1].toInt() != 0) score += 10
                                if (idx - 2 >= 0 && mask[idx - 2].toInt() != 0) score += 5
                                if (idx + 2 < total && mask[idx + 2].toInt() != 0) score += 5
                                if (idx - 3 >= 0 && mask[idx - 3].toInt() != 0) score++
                                if (idx + 3 < total && mask[idx + 3].toInt() != 0) score++
                            }
                        }
                    }
                    // The strict comparison keeps the earliest shift on ties; if nothing scores,
                    // bestShift stays 0 and a score of 0 cannot beat bestScore.
                    if (score > bestShiftScore) {
                        bestShiftScore = score
                        bestShift = (k + 1) * 0.3 - 3.0
                    }
                }
                val fittedOffset = direction * bestShift + intercept
                if (bestShiftScore > bestScore) {
                    bestNx = slope
                    bestScore = bestShiftScore
                    bestAngle = angle
                    bestOffset = fittedOffset
                    bestNy = -1.0
                }
                angle += step
            }
            step *= 0.5
            if (step < 0.0001) {
                return LineCandidate(bestScore, bestNx, bestNy, bestOffset, bestAngle)
            }
            angle = bestAngle - step
            angleEnd = bestAngle + step
        }
    }

    // Returns bounding box of the nonzero region in a binary mask.
    private fun maskBounds(mask: ByteArray): Rect {
        var minX = 256
        var maxX = -1
        var minY = 256
        var maxY = -1
        for (y in 0 until 256) {
            for (x in 0 until 256) {
                if (mask[y * 256 + x].toInt() != 0) {
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }
        // An empty mask gives the whole 256×256 area; otherwise width and height count both end
        // pixels, e.g. pixels at x 10..20 give x = 10, width 11.
        if (maxX < 0) return Rect(0, 0, 256, 256)
        return Rect(minX, minY, maxX - minX + 1, maxY - minY + 1)
    }

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left. Right and bottom use x + width
     * and y + height, so Rect(10, 5, 11, 4) gives x 10 and 21, y 5 and 9.
     */
    private fun rectCorners(r: Rect): Array<Point> {
        val x0 = r.x.toDouble()
        val y0 = r.y.toDouble()
        val x1 = (r.x + r.width).toDouble()
        val y1 = (r.y + r.height).toDouble()
        return arrayOf(Point(x0, y0), Point(x1, y0), Point(x1, y1), Point(x0, y1))
    }

    // Maps a line fitted in the rotated frame back into the mask frame:
    //   nx' = cosA*nx + sinA*ny
    //   ny' = -sinA*nx + cosA*ny
    //   offset' = offset + nx*tx + ny*ty
    // The angle is kept as is.
    private fun transformLine(
        cosA: Double,
        sinA: Double,
        tx: Double,
        ty: Double,
        line: LineCandidate,
    ): LineCandidate {
        // Substituting the forward warp (u, v) = (cos·x − sin·y + tx, sin·x + cos·y + ty) into
        // nx·u + ny·v + offset = 0 gives these coefficients, so the returned line covers the same
        // pixels in mask coordinates.
        val nxRot = cosA * line.nx + sinA * line.ny
        val nyRot = -sinA * line.nx + cosA * line.ny
        val offsetDelta = line.nx * tx + line.ny * ty
        val newOffset = line.offset + offsetDelta
        return LineCandidate(line.score, nxRot, nyRot, newOffset, line.angle)
    }

    // Builds the four starting edge lines from the mask's column and row
    // histograms and runs an angle sweep for each of them.
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun findEdgeLines(
        w: Int,
        h: Int,
        mask: ByteArray,
    ): Array<LineCandidate>? {
        // Per-column and per-row foreground counts, reading the mask as h rows of w bytes.
        val columnCount = IntArray(w)
        val rowCount = IntArray(h)
        var total = 0
        for (y in 0 until h) {
            for (x in 0 until w) {
                if (mask[y * w + x].toInt() != 0) {
                    columnCount[x]++
                    rowCount[y]++
                    total++
                }
            }
        }
        // An empty mask gives null, which both callers treat as no fit.
        if (total == 0) return null

        var minX = 0
        while (minX < w && columnCount[minX] == 0) minX++
        var maxX = w - 1
        while (maxX >= 0 && columnCount[maxX] == 0) maxX--
        var minY = 0
        while (minY < h && rowCount[minY] == 0) minY++
        var maxY = h - 1
        while (maxY >= 0 && rowCount[maxY] == 0) maxY--

        // Split the mask at the median column and row; without a median the
        // middle of the bounding box is used.
        val half = total shr 1
        val midX = minX + ((maxX - minX) shr 1)
        // cx stops at the first column whose running count passes half the total. E.g. 1000 px at
        // 10 per column from x = 50 gives cx = 100; reaching maxX first takes the box middle
        // instead.
        var sum = half
        var cx = minX
        while (true) {
            if (cx >= maxX) {
                cx = midX
                break
            }
            sum -= columnCount[cx]
            if (sum < 0) break
            cx++
        }
        val midY = minY + ((maxY - minY) shr 1)
        sum = half
        var cy = minY
        while (true) {
            if (cy >= maxY) {
                cy = midY
                break
            }
            sum -= rowCount[cy]
            if (sum < 0) break
            cy++
        }

        // For narrow extents (< 80 px) move the split to one end of the
        // bounding box; a lopsided split beyond 10:1 goes back to the middle.
        if (maxX - minX < 80) cx = if (w / 2 <= cx) minX else maxX
        if (maxY - minY < 80) cy = if (h / 2 <= cy) minY else maxY
        // The ratio compares the extent left of the split with the extent right of it, e.g. 50 px
        // against 4 px gives 12.5 and sends cx back to the middle.
        val ratioX = (cx - minX).toFloat() / (maxX - cx)
        if (ratioX > 10f || ratioX < 0.1f) cx = (minX + maxX) shr 1
        val ratioY = (cy - minY).toFloat() / (maxY - cy)
        if (ratioY > 10f || ratioY < 0.1f) cy = (minY + maxY) shr 1

        // Widen the horizontal bounds by 6 px where there is room.
        val leftBound = if (minX > 6) minX - 6 else minX
        // The right side widens only while maxX is below w − 7, keeping the bound inside the
        // image.
        val rightBound = if (maxX < w - 7) maxX + 6 else maxX

        // Side regions span the full image height; top/bottom regions span
        // the full image width.
        // left / right  → nx dominant.  top / bottom → ny dominant.
        val lBB = doubleArrayOf(leftBound.toDouble(), h.toDouble(), (cx - 3).toDouble(), 0.0)
        // The regions leave a gap around the split: left ends at cx − 3 and right starts at cx +
        // 4; top ends at cy − 3 and bottom starts at cy + 4.
        val rBB = doubleArrayOf((cx + 4).toDouble(), h.toDouble(), rightBound.toDouble(), 0.0)
        val bBB = doubleArrayOf(0.0, h.toDouble(), w.toDouble(), (cy + 4).toDouble())
        val tBB = doubleArrayOf(0.0, (cy - 3).toDouble(), w.toDouble(), 0.0)

        // The starting lines lie on the image border at x = 0, x = w, y = h and y = 0. Each has
        // score 20, the value fitEdges uses to mark an edge weak.
        val left = LineCandidate(20, 1.0, 0.0, 0.0, 0.0)
        val right = LineCandidate(20, 1.0, 0.0, -w.toDouble(), 0.0)
        val bottom = LineCandidate(20, 0.0, 1.0, -h.toDouble(), 0.0)
        val top = LineCandidate(20, 0.0, 1.0, 0.0, 0.0)

        // Side edges sweep 60°–120°, top/bottom edges sweep -30°–30°.
        val params =
            listOf(
                LineSearchParams(left, lBB, 60.0, 120.0),
                LineSearchParams(right, rBB, 60.0, 120.0),
                LineSearchParams(bottom, bBB, -30.0, 30.0),
                LineSearchParams(top, tBB, -30.0, 30.0),
            )
        val tasks = params.map { LineSearchTask(it, this, mask, w, h) }
        // runAll's return value is not used; the method returns the same four LineCandidate
        // objects it put into the search params.
        TaskRunner.runAll(tasks)

        return arrayOf(left, right, bottom, top)
    }

    /**
     * Returns the instance's 256×256 8-bit Mat, reallocating it when it is missing or of another
     * shape or type, which also forces a fresh copy. Mask bytes are copied only while maskUploaded
     * is false, so calls within one findQuad share one copy.
     */
    private fun uploadMask(mask: ByteArray): Mat {
        var mat = workMat
        if (mat == null || mat.rows() != 256 || mat.cols() != 256 || mat.type() != CvType.CV_8UC1) {
            mat?.release()
            mat = Mat(256, 256, CvType.CV_8UC1)
            workMat = mat
            maskUploaded = false
        }
        if (!maskUploaded) {
            mat.put(0, 0, mask)
            maskUploaded = true
        }
        return mat
    }

    /**
     * Collects the coordinates of every nonzero pixel, converts them to float points and returns
     * the four corners of their minimum-area rotated rectangle. Gives null for an empty mask or on
     * any exception, which is logged.
     */
    private fun minAreaCorners(mask: ByteArray): Array<Point>? {
        val nonZero = Mat()
        val pts32 = MatOfPoint2f()
        var rect: RotatedRect
        val corners = Array(4) { Point() }
        try {
            val maskMat = uploadMask(mask)
            Core.findNonZero(maskMat, nonZero)
            if (nonZero.rows() == 0) return null
            nonZero.convertTo(pts32, CvType.CV_32FC2)
            rect = Imgproc.minAreaRect(pts32)
            rect.points(corners)
        } catch (t: Throwable) {
            Log.w(TAG, "minAreaRect over mask failed: ${t.message}")
            return null
        } finally {
            // Also runs on the early null return; the mask Mat itself is kept for reuse.
            nonZero.release()
            pts32.release()
        }
        return corners
    }

    private fun orderCorners(mask: ByteArray): Array<Point>? {
        // Gives null when minAreaCorners does; otherwise the reordered corners are clipped to the
        // 256×256 mask.
        val corners = minAreaCorners(mask) ?: return null
        // Sort around the centroid, then rotate so the corner with the
        // smallest x+y comes first.
        val cx = corners.sumOf { it.x } / corners.size
        val cy = corners.sumOf { it.y } / corners.size
        val sorted = corners.sortedWith(PolarAngleComparator(cy, cx))
        val tlIdx = sorted.indices.minBy { sorted[it].x + sorted[it].y }
        // Rotating keeps the sorted cyclic order: with tlIdx = 2 the result is sorted[2],
        // sorted[3], sorted[0], sorted[1].
        val ordered = Array(sorted.size) { i -> sorted[(tlIdx + i) % sorted.size] }
        return clipQuad(ordered, 256.0, 256.0)
    }

    /**
     * Frees the native mask Mat; a later findQuad allocates a new one through uploadMask.
     */
    override fun close() {
        workMat?.release()
        workMat = null
        maskUploaded = false
    }

    // Intersection of two lines nx*x + ny*y + offset = 0; nearly parallel
    // lines yield a far-away point.
    private fun intersect(
        a: LineCandidate,
        b: LineCandidate,
    ): Point {
        // Cramer's rule on nx·x + ny·y = −offset: x = 10 as (1, 0, −10) and y = 5 as (0, 1, −5)
        // give det 1 and the point (10, 5).
        val det = a.nx * b.ny - b.nx * a.ny
        // The marker point is finite but huge. The rotated path's 4× size check replaces it, and
        // the axis path's range checks reset it to a border value.
        if (abs(det) < 1e-6) return Point(Float.MAX_VALUE.toDouble(), Float.MAX_VALUE.toDouble())
        val x = (a.ny * b.offset - b.ny * a.offset) / det
        val y = (b.nx * a.offset - a.nx * b.offset) / det
        return Point(x, y)
    }

    companion object {
        private const val TAG = "MaskQuadFinder"
    }
}
