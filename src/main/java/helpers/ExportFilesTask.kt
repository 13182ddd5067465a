package helpers

import android.net.Uri
import app.model.ImageItem
import app.pdf3.buildProviderUrisLambda
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The export of the selected split parts (SplitResultActivity.exportSelectedFiles, on IO): the first
 * commit's body is app.pdf3.buildProviderUrisLambda (each part's FileProvider URI into [exportedFiles],
 * then ShareResultCoroutine on Main: one part is sent as its PDF, several through the chooser;
 * [useGmail]: the e-mail button, only Gmail).
 */
fun ExportFilesTask(
    continuation: Any?,
    activity: SplitResultActivity,
    context: SplitResultActivity,
    files: List<ImageItem>,
    exportedFiles: ArrayList<Uri>,
    useGmail: Boolean
): suspend CoroutineScope.() -> Unit = {
    buildProviderUrisLambda(ArrayList(files), exportedFiles, context, activity, useGmail)
}
