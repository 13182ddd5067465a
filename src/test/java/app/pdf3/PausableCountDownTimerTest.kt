/*
 * Runs a PausableCountDownTimer subclass on Robolectric's paused main looper, where idling the
 * looper for a span moves the timer's clock. It checks that pause freezes the remaining time, that
 * resume counts down only what was left, and that pausing a timer that was never resumed throws.
 */
package app.pdf3

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PausableCountDownTimerTest {
    private class Recorder(millis: Long) : PausableCountDownTimer(millis, 1000) {
        var finished = 0
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() { finished++ }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun pauseHoldsTheCountdownAndResumeContinuesFromWhatWasLeft() {
        val timer = Recorder(5000)
        timer.resume()
        idle(2100)
        timer.pause()
        // 2100 ms into the 5000 ms count, the remaining time reads a whole 3000.
        assertEquals(3000L, timer.millisRemaining)
        idle(10_000)
        assertEquals(0, timer.finished)
        timer.resume()
        idle(3100)
        assertEquals(1, timer.finished)
    }

    @Test
    fun pausingAPausedTimerThrows() {
        val timer = Recorder(5000)
        assertThrows(IllegalStateException::class.java) { timer.pause() }
    }
}
