/*
 * Deletes the trained data for the selected language, then runs CancelDownloadAction on the main
 * dispatcher to clear the flags and the dialog.
 */
package app.ocr.download

import app.scanner.reminder.UtilityReminderHelper
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrepareDownloadAction(private val activity: OcrActivity) {
    suspend fun run() {
        // Needs a selected language, otherwise the !! throws.
        UtilityReminderHelper.run { activity.deleteTrainedData(activity.selectedLanguage?.tessLanguageCode!!) }
        withContext(Dispatchers.Main) {
            CancelDownloadAction(activity).run()
        }
    }
}
