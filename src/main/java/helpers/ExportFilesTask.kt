package helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ads2.MathUtils
import app.model.ImageItem
import app.pdf3.getFileUri
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The export of several split parts (SplitResultActivity.exportSelectedFiles, on IO): each part's
 * FileProvider URI goes into [exportedFiles], then one send of them all is offered, as the single
 * part's SharePdfSuspend does ([useGmail]: the e-mail button, only Gmail).
 */
fun ExportFilesTask(
    continuation: Any?,
    activity: Activity,
    context: Context,
    files: List<ImageItem>,
    exportedFiles: ArrayList<Uri>,
    useGmail: Boolean
): suspend CoroutineScope.() -> Unit = {
    files.forEach { file -> file.dataPath?.let { exportedFiles.add(getFileUri(context, it)) } }
    withContext(Dispatchers.Main) {
        // Another app opens: no app-open ad on the way back.
        MathUtils.prepareExternalLaunch(activity, false)
        val sendIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, exportedFiles)
            .setType("application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (useGmail) sendIntent.setPackage("com.google.android.gm")
        activity.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_pdf)))
    }
}
