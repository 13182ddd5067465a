package scanner.engine

import app.ocr.config.MnnDetectorConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Auto-crop's corner search over the segmenter's 256×256 page-edge mask (OpenCV's JVM build on the host). */
@RunWith(RobolectricTestRunner::class)
class QuadFinderTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTiltedPageEdgeMaskGivesItsFourCorners() {
        // 10 degrees takes the axis-aligned line search, 30 degrees the rotated-mask path.
        for (degrees in listOf(10.0, 30.0)) {
            val a = Math.toRadians(degrees)
            val page = listOf(-70.0 to -90.0, 70.0 to -90.0, 70.0 to 90.0, -70.0 to 90.0).map { (x, y) ->
                (128 + x * Math.cos(a) - y * Math.sin(a)) to (128 + x * Math.sin(a) + y * Math.cos(a))
            }
            // The page's edges as a 3-pixel band, as the segmenter marks them.
            val mask = ByteArray(256 * 256) { i ->
                val (px, py) = (i % 256) - 128.0 to (i / 256) - 128.0
                val u = Math.abs(px * Math.cos(a) + py * Math.sin(a))
                val v = Math.abs(-px * Math.sin(a) + py * Math.cos(a))
                if (u <= 70 && v <= 90 && (u > 67 || v > 87)) 255.toByte() else 0
            }
            val corners = QuadFinder(MnnDetectorConfig()).findQuad(mask)!!
            for ((x, y) in page) {
                assertTrue("$degrees°: no corner near ($x, $y): ${corners.toList()}",
                    corners.any { Math.hypot(it.x - x, it.y - y) < 6 })
            }
        }
    }

    @Test
    fun aRefinedEdgeLineStaysOnItsMaskRow() {
        // One full mask row at y = 100, and the starting line y = 100 from the edge search.
        val mask = ByteArray(256 * 256) { i -> if (i / 256 == 100) 255.toByte() else 0 }
        val line = QuadFinder(MnnDetectorConfig()).refineLine(mask, 256, 256, LineCandidate(20, 0.0, 1.0, -100.0, 0.0))
        // The refined line is y = slope·x + offset; it must stay within half a pixel of the row.
        assertEquals(100.0, line.offset, 0.5)
    }
}
