package search

import scanner.engine.LineCandidate
import scanner.engine.QuadFinder
import java.util.concurrent.Callable

/** Refines one of the four edge lines of the 256×256 mask (0 left, 1 right, 2 bottom, 3 top). */
internal class LineSearchTask(
    val finder: QuadFinder,
    val mask: ByteArray,
    val lines: Array<LineCandidate>,
    val direction: Int,
) : Callable<LineCandidate> {
    override fun call(): LineCandidate = finder.refineLine(mask, 256, 256, lines[direction])
}
