/*
 * Performs one result-screen action on the calling thread: ADD shows the premium_feature toast,
 * PRINT prints the PDF at filePath, and PASSWORD opens the password prompt for viewModel.
 */
package app.merge.ui

import androidx.lifecycle.lifecycleScope
import app.model.ImageItem
import app.pdf3.ActionType
import app.pdf3.printPdfFile
import app.pdf3.showPasswordPromptDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import java.io.File

class ResultActionJob(
    private val action: ActionType,
    private val activity: PdfResultActivity,
    private val viewModel: ImageItem,
    private val filePath: String,
) {
    /**
     * Any other ActionType value falls to the else branch and does nothing.
     */
    fun run() {
        when (action) {
            ActionType.ADD -> AppUtils.showCustomToast(
                activity,
                activity.getString(R.string.premium_feature),
                true
            )

            ActionType.PRINT -> printPdfFile(activity.mContext, File(filePath))
            // The prompt is bound to the activity's lifecycleScope and tagged "result_screen" as
            // its source.
            ActionType.PASSWORD -> activity.showPasswordPromptDialog(activity.lifecycleScope,
                viewModel,
                activity.mContext,
                "result_screen"
            )
            else -> Unit
        }
    }
}
