package app.reader

import androidx.lifecycle.lifecycleScope
import app.watermark3.WatermarkDialog
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.launch

/**
 * Asks text or image watermark for the first picked PDF (an outside file) and opens the watermark
 * screen on it; the flow ends when the choice closes.
 */
fun UriReaderActivity.watermarkLaunch() {
    val dialog = WatermarkDialog(this, pdfModelList[0].dataPath.toString(), true)
    dialog.setOnDismissListener { lifecycleScope.launch { finishFlow() } }
    dialog.show()
}
