package app.pdf3

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.syneza.cam.scanner.free.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Print (viewer, results, share): a file that is no PDF never reaches the print service; the user is told. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrintPdfFileTest {
    @Test
    fun aMalformedPdfIsNotPrintedAndTheUserIsTold() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val file = File(activity.filesDir, "scan.pdf").apply { writeText("not a pdf") }

        printPdfFile(activity, file)

        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(10)
        }
        val text = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text
        assertEquals(activity.getString(R.string.printing_failed_try_again), text.toString())
    }
}
