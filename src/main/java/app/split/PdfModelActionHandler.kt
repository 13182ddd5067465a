/*
 * Acts on a tapped PDF model from the split PDF main screen, and the action code decides the path.
 * Action 0 works off the main thread: it reads the file's length on IO and compares it with half
 * of the free external storage. If the file passes, the result of checkPdfPassword routes it to
 * the split pages, to sharing, or to a not-found toast, each on Main. Any other action opens the
 * split pages directly with no checks.
 */
package app.split

import androidx.lifecycle.lifecycleScope
import app.docs.util.getAvailableExternalStorageSize
import app.home.checkPdfPassword
import app.pdf3.ViewerAction
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import app.model.ImageItem as PdfModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.AppUtils as ToastUtils
import java.io.File

class PdfModelActionHandler(private val activity: SplitPdfMainActivity, private val action: Int) :
    (PdfModel, Any?) -> Unit {
    override fun invoke(pdfModel: PdfModel, query: Any?) {
        when (action) {
            0 -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // For a missing file java.io.File.length returns 0, so the file passes the
                    // size test and is left to the password check.
                    val size = File(pdfModel.dataPath.toString()).length()
                    // Example: with 1,000 MB free the limit is 500 MB, so a 600 MB file gets the
                    // size-limit toast instead.
                    if (size < getAvailableExternalStorageSize(activity) / 2) {
                        // The file check (the callers' fileStatus) opens the PDF and reports on
                        // the main thread; each branch still switches to Main, as it did.
                        checkPdfPassword(activity, pdfModel.dataPath.toString()) { type ->
                            when (type) {
                                ViewerAction.NORMAL -> {
                                    withContext(Dispatchers.Main) {
                                        // An openable PDF goes to the split pages, as the search
                                        // screen's loader does (it called showBannerAdds()).
                                        activity.openSplitPages(pdfModel)
                                    }
                                }

                                // A password-protected file is not opened; its path is passed to
                                // sharePdfFile instead.
                                ViewerAction.PASSWORD -> {
                                    withContext(Dispatchers.Main) {
                                        activity.sharePdfFile(pdfModel.dataPath)
                                    }
                                }

                                ViewerAction.OTHER -> {
                                    withContext(Dispatchers.Main) {
                                        ToastUtils.showCustomToast(
                                            activity,
                                            activity.getString(R.string.file_not_found), true
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            ToastUtils.showCustomToast(
                                activity,
                                activity.getString(R.string.maximum_pdf_size_limit_reached),
                                true
                            )
                        }
                    }
                }
            }

            else -> {
                // This path skips both the size check and the password check.
                activity.openSplitPages(pdfModel)
            }
        }
    }
}
