/*
 * Finishes a language-file download for the OCR screen, taking one of two paths based on the
 * download manager's isCancelled flag. A cancelled download dismisses the progress dialog, scrolls
 * the open language sheet back to the current language, clears the flag and shows the cancelling
 * toast. A finished download records the language as downloaded with its formatted size and moves
 * the adapter's selection to it. Both paths reset isCancelled to false, which handleDownloadCancel
 * sets, so the next download starts clean.
 */
package app.ocr.download

import android.text.format.Formatter

import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.R
import app.ui.AppUtils
import app.scanner.reminder.UtilityReminderHelper
import com.obmeren.ocr.activity.ui.OcrActivity

fun handleDownloadComplete(activity: OcrActivity, file_size: Long) {
    // Asserts the manager exists; a cancelled run returns early and never marks the language
    // downloaded.
    if (activity.fileDownloadManager!!.isCancelled) {
        activity.processingDialog?.dismiss()
        if (activity.languageDialog != null && activity.languageDialog!!.isShowing()) {
            val currentCode = if (activity.selectedLanguage != null) activity.selectedLanguage!!.code else null
            // Looks in the full languages list, not displayedLanguages; indexOfFirst gives -1 when
            // no code matches.
            val index = activity.languages!!.indexOfFirst { it.code == currentCode }
            activity.languageBottomSheetBinding.recyclerView.scrollToPosition(index)
        }
        activity.fileDownloadManager?.isCancelled = false
        val string = activity.getString(R.string.canceling_download)
        AppUtils.showCustomToast(activity, string, true)
        return
    }

    activity.selectedLanguage?.isDownloaded = true
    // Turns the byte count into display text, e.g. 1572864 becomes about 1.5 MB, with units
    // following the device locale.
    activity.selectedLanguage?.fileSize = Formatter.formatFileSize(activity, file_size)
    if (activity.languageDialog != null && activity.languageDialog!!.isShowing()) {
        if (activity.languageAdapter != null) {
            val currentSelectedLanguage = activity.languageAdapter!!.selectedLanguage
            if (currentSelectedLanguage != null) {
                // Clears the old selection first so only one row shows as selected after the
                // refresh.
                currentSelectedLanguage.isSelected = false
            }
        }
        var selectedIndex = if (activity.languageAdapter == null || activity.languageAdapter!!.displayedLanguages == null) -1
        else activity.languageAdapter!!.displayedLanguages!!.indexOfFirst { it.code == activity.selectedLanguage?.code }
        // Falls back to the first shown row when a search has filtered the downloaded language
        // out.
        if (selectedIndex == -1) selectedIndex = 0
        if (activity.languageAdapter != null && activity.languageAdapter!!.displayedLanguages != null) {
            activity.languageAdapter!!.displayedLanguages!!.getOrNull(selectedIndex)?.isSelected = true
        }
        if (activity.languageAdapter != null) {
            activity.languageAdapter!!.selectedLanguage =
                if (activity.languageAdapter!!.displayedLanguages == null) null else activity.languageAdapter!!.displayedLanguages!!.getOrNull(selectedIndex)
        }

        // Redraws every row because two rows' selected flags may have changed.
        activity.languageAdapter?.notifyDataSetChanged()
    }
    activity.processingDialog?.dismiss()
    activity.fileDownloadManager?.isCancelled = false
}
