package app.sensor.spiritlevel

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.syneza.cam.scanner.free.utils.spiritlevel.SpiritLevelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpiritLevelViewTest {
    @Test
    fun tiltIsFoldedClampedAndFiltered() {
        val view = SpiritLevelView(RuntimeEnvironment.getApplication(), null)
        view.updateTilt(10f, 5f)
        assertEquals(10f, view.lastX, 0f)
        // Noise below one unit is ignored.
        view.updateTilt(10.5f, 5f)
        assertEquals(10f, view.lastX, 0f)
        // 170 folds to -10.
        view.updateTilt(170f, 5f)
        assertEquals(-10f, view.lastX, 0f)
        // A spike (clamped to 30, 30) is dropped.
        view.updateTilt(100f, 30f)
        assertEquals(-10f, view.lastX, 0f)
        assertEquals(5f, view.lastY, 0f)
    }

    @Test
    fun lastingStrongTiltIsAccepted() {
        val view = SpiritLevelView(RuntimeEnvironment.getApplication(), null)
        // Held tilted past 30 on both axes: the first reading is dropped as a spike, the next is taken.
        view.updateTilt(45f, 45f)
        view.updateTilt(45f, 45f)
        assertEquals(30f, view.lastX, 0f)
        assertEquals(30f, view.lastY, 0f)
    }
}
