/*
 * Fills the processing dialog to 100%, holds it for 300 ms so completion is visible, then
 * dismisses the dialog if present.
 */
package app.ocr.download

import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.delay

suspend fun progressCompletionDismisser(activity: OcrActivity) { activity.apply {

    // Show completion before dismissing
    processingDialogBinding.progressIndicator.progress = 100
    processingDialogBinding.percentText.text = "100%"
    delay(300)

    processingDialog?.dismiss()

} }
