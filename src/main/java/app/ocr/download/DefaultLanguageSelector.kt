/*
 * Falls back to English as the OCR language by scrolling the language list, refreshing its
 * adapter, labelling the selection and saving "en" under OCRLanguage.
 */
package app.ocr.download

import android.preference.PreferenceManager
import com.obmeren.ocr.activity.ui.OcrActivity

suspend fun defaultLanguageSelector(activity: OcrActivity, defaultPos: Int) { activity.apply {

    languageBottomSheetBinding.languageRecycler.scrollToPosition(defaultPos)
    languageAdapter?.notifyDataSetChanged()

    // Show the English language as selected
    val selectedLanguageModel = languages?.firstOrNull { language -> language.code == "en" }
    // The label becomes empty when languages is null or has no "en" entry.
    mBinding.selectedLanguageLabel.text = selectedLanguageModel?.name

    // Save selected language to preferences
    val mPrefs = PreferenceManager.getDefaultSharedPreferences(this@apply)
    mPrefs.edit().putString("OCRLanguage", "en").apply()

} }
