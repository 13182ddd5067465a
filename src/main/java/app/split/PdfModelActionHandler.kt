package app.split

import androidx.lifecycle.lifecycleScope
import app.docs.util.getAvailableExternalStorageSize
import app.pdf3.ActionType
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitPdfMainActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.PdfModel
import files.fileStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.AppUtils as ToastUtils
import java.io.File

class PdfModelActionHandler(private val activity: SplitPdfMainActivity, private val action: Int) :
    (PdfModel, Any?) -> Unit {
    override fun invoke(pdfModel: PdfModel, query: Any?) {
        // Action 0 checks the size and then file status. Any other action opens the split pages
        // directly, with no size check.
        when (action) {
            0 -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // Runs on IO. File.length() returns 0 for a missing file, so such a file
                    // passes the size check and fileStatus reports it.
                    val size = File(pdfModel.dataPath.toString()).length()
                    // The file must be strictly under half the free external storage. With 400
                    // bytes free the limit is 200, so a 200-byte file is rejected.
                    if (size < activity.getAvailableExternalStorageSize() / 2) {
                        // This callback runs inside the IO coroutine, so each branch switches to
                        // Main before touching the UI.
                        fileStatus(activity, pdfModel.dataPath.toString()) { type ->
                            when (type) {
                                ActionType.SUCCESS -> {
                                    withContext(Dispatchers.Main) {
                                        // SUCCESS only shows the banner ads; it does not open or
                                        // share the file.
                                        activity.showBannerAdds()

                                    }
                                }

                                ActionType.SHARE -> {
                                    withContext(Dispatchers.Main) {
                                        activity.sharePdfFile(pdfModel.dataPath)
                                    }
                                }

                                ActionType.ERROR -> {
                                    withContext(Dispatchers.Main) {
                                        ToastUtils.showCustomToast(
                                            activity,
                                            activity.getString(R.string.file_not_found), isGreen = true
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
                                isGreen = true
                            )
                        }
                    }
                }
            }

            else -> {
                activity.openSplitPages(pdfModel)
            }
        }
    }
}
