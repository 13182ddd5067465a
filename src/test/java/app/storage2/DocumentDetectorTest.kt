package app.storage2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.PointF
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentDetectorTest {
    @Test
    fun withoutTheNativeEngineDetectionFallsBackToTheWholeFrame() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app) // the load failure is reported to Crashlytics
        // No OpenCV or MNN library loads on the host, so the engine never becomes ready.
        assertFalse(DocumentDetector.initEngine(app))
        assertFalse(DocumentDetector.ready)

        val detection = DocumentDetector.detectQuad(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        assertEquals(listOf(PointF(0f, 0f), PointF(40f, 0f), PointF(40f, 30f), PointF(0f, 30f)), detection.quad)
        assertEquals(0f, detection.confidence)
    }
}
