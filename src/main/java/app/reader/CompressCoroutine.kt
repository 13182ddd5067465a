package app.reader

import androidx.lifecycle.lifecycleScope
import app.datastore.mapping.CompressController
import app.datastore.mapping.CompressViewModel
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.launch

/** Compresses the first picked PDF through the app's compress controller; the flow ends with it. */
fun UriReaderActivity.compressPdf() {
    val controller = CompressController(this, viewModel as CompressViewModel, screenName) {
        lifecycleScope.launch { readerPoll() }
    }
    controller.bindLifecycle(this)
    CompressController.startCompression(controller, pdfModelList[0].dataPath.toString())
}
