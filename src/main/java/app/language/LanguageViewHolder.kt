/*
 * Holds one language row's views and handles taps on its download and menu icons. All shared state
 * lives on the OcrActivity reached through adapter.languageListeners: the hFlag guard,
 * selectedLanguage, the processing and delete dialogs, and fileDownloadManager. A download tap is
 * checked against hFlag and network availability. It then resets and shows the progress dialog,
 * records the chosen language, starts the file download and schedules a delayed task. A menu tap
 * records the chosen language and opens the delete dialog.
 */
package app.language

import android.os.Handler
import com.syneza.cam.scanner.free.R
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ocr.download.OcrDelayedTask
import app.ocr.download.TessDownloadCallback
import app.scanner.reminder.UtilityReminderHelper
import app.ui.AppUtils
import com.google.android.material.progressindicator.LinearProgressIndicator

class LanguageViewHolder(
    private val adapter: LanguageListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {
    /**
     * Every view lookup is nullable, so a layout that lacks an id leaves that field null. Each
     * later use is null-safe.
     */
    val languageName: TextView? = itemView.findViewById(R.id.languageName)
    val languageSelected: ImageView? = itemView.findViewById(R.id.languageSelected)
    val languageItemLayout: ConstraintLayout? = itemView.findViewById(R.id.languageItemLayout)
    val langDownload: ImageView? = itemView.findViewById(R.id.langDownload)
    val imgMenu: ImageView? = itemView.findViewById(R.id.imgMenu)
    val txtFileSize: TextView? = itemView.findViewById(R.id.txtFileSize)

    init {
        langDownload?.setOnClickListener(this)
        imgMenu?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == langDownload) {
            val ocrActivity = adapter.languageListeners
            val position = adapterPosition
            // Only one language download may run at a time
            if (!ocrActivity.hFlag && position != RecyclerView.NO_POSITION) {
                if (!AppUtils.isNetworkAvailable(ocrActivity)) {
                    val message = ocrActivity.getString(R.string.txt_no_internet)
                    AppUtils.showCustomToast(ocrActivity, message, true)
                } else {
                    // Raised before the download starts, so a second tap cannot pass the check
                    // above.
                    ocrActivity.hFlag = true
                    // The row is looked up through the activity's languageAdapter rather than the
                    // adapter field. Nothing is downloaded if that adapter is null.
                    ocrActivity.languageAdapter?.displayedLanguages?.get(position)?.let { model ->
                        val dialog = ocrActivity.processingDialog
                        // The dialog is reset to 0% and shown only if it is not already on screen.
                        if (dialog != null && !dialog.isShowing) {
                            ocrActivity.processingDialogBinding.tvTitle.text =
                                ocrActivity.getString(R.string.txt_download_title)
                            (ocrActivity.processingDialogBinding.tvMessage as TextView).text =
                                ocrActivity.getString(R.string.txt_download_message)
                            ocrActivity.processingDialogBinding.progressIndicator.progress = 0
                            (ocrActivity.processingDialogBinding.tvProgress as TextView).text = "0%"
                            dialog.show()
                        }
                        // Must be set before downloadFile, because the file name below is built
                        // from it.
                        ocrActivity.selectedLanguage = model
                        ocrActivity.fileDownloadManager?.isDownloading = true
                        ocrActivity.fileDownloadManager?.isCancelled = false
                        ocrActivity.fileDownloadManager?.downloadFile(
                            String.format("%s.traineddata", ocrActivity.selectedLanguage?.tessLanguageCode),
                            TessDownloadCallback(ocrActivity)
                        )
                    }
                    // Posted 1500 ms later on the main thread whenever the network check passes,
                    // even if no model was found at the position.
                    Handler(Looper.getMainLooper()).postDelayed(OcrDelayedTask(ocrActivity, 1), 1500L)
                }
            }
            adapterPosition
            // Runs on every download-icon tap, including taps blocked by hFlag or by the network
            // check.
            adapter.languageListeners.selectAutoOption(false)
        } else if (v == imgMenu) {
            val ocrActivity = adapter.languageListeners
            val position = adapterPosition
            val dialog = ocrActivity.deleteDialog
            // The delete dialog opens only when it exists, is not already showing and the row
            // still has a valid position.
            if (dialog != null && !dialog.isShowing && position != RecyclerView.NO_POSITION) {
                ocrActivity.selectedLanguage = ocrActivity.languageAdapter?.displayedLanguages?.get(position)
                dialog.show()
            }
        }
    }
}
