package app.ocr

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.editor2.CropViewModel
import app.pdf3.ocrFirstPdfPageJob
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * A result screen's extract text: the first page file of [document] (from [getFileList]) goes to
 * the OCR screen ([ocrFirstPdfPageJob]). No document runs [onDone], as a document without pages
 * does; [onError] is for a page that can't be read. [onStart] and [onFinish] run on the main
 * thread before and after.
 */
fun launchOcrFlow(
    activity: AppCompatActivity,
    document: MyDocument?,
    getFileList: suspend (MyDocument) -> ArrayList<File>,
    settings: CropViewModel,
    onDone: () -> Any?,
    onError: () -> Any?,
    onStart: suspend () -> Unit,
    onFinish: suspend () -> Unit
) {
    if (document == null) {
        onDone()
        return
    }
    activity.lifecycleScope.launch(Dispatchers.IO) {
        ocrFirstPdfPageJob(activity, settings, { onDone() }, { onError() }, onStart, getFileList, document, onFinish)
    }
}
