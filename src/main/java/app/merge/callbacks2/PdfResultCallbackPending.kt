/*
 * A one-argument callback for the result screen whose kind picks the action. Only kind 1 acts: it
 * takes a chosen ImageItem, stores its path as the activity's filePath, resolves its URI and shows
 * the file's name and location.
 */
package app.merge.callbacks2

import app.pdf3.getFileUri
import app.pdf3.scanMediaFile
import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.dismissDialogIfAttached
import app.text.format
import app.ui.AppUtils
import app.util8.ViewUtils
import com.bumptech.glide.e_2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared callback for the result screen; [kind] selects which action runs.
class PdfResultCallback(
    private val activity: PdfResultWithoutAllFilesActivity,
    private val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            1 -> {
                val item = value as ImageItem
                // A null dataPath returns before any field changes, so the screen keeps showing
                // the file it had.
                activity.filePath = item.dataPath?.toString() ?: return
                getFileUri(activity, activity.filePath)
                activity.mBinding.overlayBinding.tvFileName.text = item.fileName?.format()
                activity.mBinding.buttonRight.tvLocation.text = item.dataPath.toString().format()
            }
        }
    }
}
