package scanner.engine

import java.util.concurrent.Callable

/** Refines one of the four edge lines in the upright mask; a weak edge is kept as found. */
internal class EdgeFitTask(
    val weak: BooleanArray,
    val direction: Int,
    val lines: Array<LineCandidate>,
    val finder: QuadFinder,
    val mask: ByteArray,
    val width: Int,
    val height: Int,
) : Callable<LineCandidate> {
    override fun call(): LineCandidate =
        if (weak[direction]) lines[direction] else finder.refineLine(mask, width, height, lines[direction])
}
