/*
 * Scores lines against a row-major byte mask, width bytes per row, for angles one degree apart.
 * Each trial line passes through a point on the segment from (rect[0], rect[1]) to (rect[2],
 * rect[3]). The best point for each angle becomes the candidate, which replaces params.result only
 * on a strictly higher score.
 */
package scanner.engine

import java.util.concurrent.Callable
import kotlin.math.abs
import kotlin.math.tan

/**
 * Brute-force line search over a range of angles.
 *
 * For each angle, candidate lines are tried at every integer x from
 * `rect[0]` to `rect[2]`, counting how many non-zero mask pixels lie on
 * each candidate line. The best line across the sweep is kept in
 * [LineSearchParams.result].
 */
internal class LineSearchTask(
    val params: LineSearchParams,
    val scorer: QuadFinder,
    val pixels: ByteArray,
    val width: Int,
    val height: Int
) : Callable<Unit> {

    override fun call() {
        val candidate = LineCandidate(0, 0.0, 0.0, 0.0, 0.0)

        var angle = params.minAngle
        // Tries minAngle, minAngle plus 1 and so on while below maxAngle, so 10 to 12.5 tries 10,
        // 11 and 12.
        while (angle < params.maxAngle) {
            val slope = tan(Math.toRadians(angle))

            var x0 = params.rect[0]; val y0 = params.rect[1]
            val x1 = params.rect[2]; var y1 = params.rect[3]

            var hits = 0
            var bestOffset = y1
            var bestX = x0

            if (x1.toInt() >= x0.toInt()) {
                val baseIntercept = x0 * y1 - x1 * y0
                // Lines steeper than 45 degrees are stepped per image row and flatter ones per
                // column, so samples stay about one pixel apart.
                val vertical = abs(slope) > 1

                var row = x0.toInt()
                do {
                    val rowD = row.toDouble()
                    val lineDenom = x0 - x1
                    val lineOffset = -(y1 - y0) * rowD + baseIntercept
                    // Degenerate x range: fall back to a tiny intercept instead of dividing by zero
                    val intercept = if (abs(lineDenom) < 1e-6) {
                        1.1754944e-38
                    } else {
                        // This is the diagonal's y at x = row: y0 at row x0 and y1 at row x1, so
                        // rect [0, 10, 10, 0] at row 5 gives 5.
                        lineOffset / lineDenom
                    }

                    // Moves the line y = slope*x + c so it passes through (row, intercept); slope
                    // 1, row 5 and intercept 5 give c = 0.
                    val adjustedIntercept = -rowD * slope + intercept
                    val data = pixels
                    val w = width
                    val h = height

                    var count = 0
                    if (vertical) {
                        for (j in 0..h - 1) {
                            val value = (j - adjustedIntercept) / slope
                            val coordCandidate = (value + 0.5).toInt()
                            val coordCandidateD = coordCandidate.toDouble()
                            if (coordCandidateD >= x0 && coordCandidateD <= x1
                                && coordCandidate >= 0 && coordCandidate < w
                                && data[j * w + coordCandidate].toInt() != 0
                            ) {
                                count++
                            }
                        }
                    } else {
                        for (i in 0..w - 1) {
                            val value = slope * i + adjustedIntercept
                            val coordCandidate = (value + 0.5).toInt()
                            val coordCandidateD = coordCandidate.toDouble()
                            // A hit needs y within [y1, y0], so nothing counts here unless rect[3]
                            // <= rect[1].
                            if (coordCandidateD >= y1 && coordCandidateD <= y0
                                && coordCandidate >= 0 && coordCandidate < h
                                && data[coordCandidate * w + i].toInt() != 0
                            ) {
                                count++
                            }
                        }
                    }

                    // Strictly greater keeps the first best row on ties; if no row hits, x0 and y1
                    // stay the anchor.
                    if (count > hits) {
                        hits = count
                        bestOffset = intercept
                        bestX = rowD
                    }

                    row++
                } while (row <= x1.toInt())

                x0 = bestX
                y1 = bestOffset
            } else {
                // An inverted x range scores 0, which never beats a stored score of 0 or more.
                hits = 0
            }

            candidate.nx = slope
            candidate.ny = -1.0
            // The line is slope*x - y + offset = 0, with ny fixed at -1.
            candidate.offset = -slope * x0 + y1
            candidate.angle = angle
            candidate.score = hits

            val result = params.result
            // Ties across angles keep the earlier angle already in result.
            if (hits > result.score) {
                result.nx = candidate.nx
                result.ny = candidate.ny
                result.offset = candidate.offset
                result.angle = candidate.angle
                result.score = candidate.score
            }

            angle += 1.0
        }
    }
}
