package geometry

import android.app.Application
import android.graphics.PointF
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The crop quad check behind the crop outline's colour and the detected-corner checks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuadChecksTest {
    private fun quad(vararg p: Float) = (0 until 4).associateWith { PointF(p[it * 2], p[it * 2 + 1]) }

    @Test
    fun convexQuadsPassOthersFail() {
        // corners 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, either winding
        assertTrue(isValidQuad(quad(0f, 0f, 100f, 0f, 0f, 100f, 100f, 100f)))
        assertTrue(isValidQuad(quad(100f, 0f, 0f, 0f, 100f, 100f, 0f, 100f)))
        // bottom corners swapped: the outline crosses itself
        assertFalse(isValidQuad(quad(0f, 0f, 100f, 0f, 100f, 100f, 0f, 100f)))
        // a side shorter than 16
        assertFalse(isValidQuad(quad(0f, 0f, 10f, 0f, 0f, 100f, 10f, 100f)))
        // corners 0, 1 and 3 on one line
        assertFalse(isValidQuad(quad(0f, 0f, 100f, 0f, 0f, 100f, 200f, 0f)))
        // a corner missing
        assertFalse(isValidQuad(quad(0f, 0f, 100f, 0f, 0f, 100f, 100f, 100f).filterKeys { it < 3 }))
    }
}
