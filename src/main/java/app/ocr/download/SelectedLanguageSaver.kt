/*
 * Applies a chosen OCR language. It scrolls the list, refreshes the adapter, shows the language
 * name and saves its code under OCRLanguage, then completes and dismisses the processing dialog.
 */
package app.ocr.download

import android.preference.PreferenceManager
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.delay

suspend fun selectedLanguageSaver(activity: OcrActivity, defaultPos: Int, selectedLanguageCode: String) { activity.apply {

    languageBottomSheetBinding.languageRecycler.scrollToPosition(defaultPos)
    languageAdapter?.notifyDataSetChanged()

    // If no language has this code, or languages is null, the label becomes empty but the code is
    // still saved.
    val selectedLanguageModel = languages?.firstOrNull { language -> language.code == selectedLanguageCode }
    mBinding.selectedLanguageLabel.text = selectedLanguageModel?.name
    val mPrefs = PreferenceManager.getDefaultSharedPreferences(this@apply)
    mPrefs.edit().putString("OCRLanguage", selectedLanguageCode).apply()

    // Show completion before dismissing
    processingDialogBinding.progressIndicator.progress = 100
    processingDialogBinding.percentText.text = "100%"
    // Suspends 300 ms without blocking the thread, so the 100% state stays on screen.
    delay(300)

    processingDialog?.dismiss()

} }
