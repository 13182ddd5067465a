/*
 * Removes the selected language's trained data, then settles which language the OCR screen falls
 * back to. The selected model loses its selected and downloaded flags, and the adapter's current
 * selection loses its selected flag. If the removed language is the saved default from the
 * OCRLanguage preference, English becomes selected, the latin engine is picked and the page image
 * is recognized again. Otherwise the saved default is selected in the shown list. Glide's blocking
 * get() refuses the main thread, so this must run off it, and each UI step switches to
 * Dispatchers.Main.
 */
package app.ocr.download

import android.preference.PreferenceManager
import app.scanner.reminder.UtilityReminderHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.obmeren.ocr.activity.ui.OcrActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadOcrLanguage(activity: OcrActivity) {
    val isSaveToNotAttached = Dispatchers.Main
    val selectedLanguageModel = activity.selectedLanguage
    // Throws when nothing is selected, before anything is deleted.
    val languageCode = selectedLanguageModel?.tessLanguageCode!!
    // run makes UtilityReminderHelper the receiver around the deleteTrainedData call on the
    // activity.
    UtilityReminderHelper.run { activity.deleteTrainedData(languageCode) }
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
    // A missing preference counts as "en", so deleting English with no saved choice takes the
    // first branch.
    val defaultLanguageCode = sharedPreferences.getString("OCRLanguage", "en")!!
    val selectedLanguageModel2 = activity.selectedLanguage
    selectedLanguageModel2?.isSelected = false
    val selectedLanguageModel3 = activity.selectedLanguage
    selectedLanguageModel3?.isDownloaded = false
    val languageListAdapter = activity.languageAdapter
    val selectedLanguageModel4 = languageListAdapter?.selectedLanguage
    selectedLanguageModel4?.isSelected = false
    val selectedLanguageCode = activity.selectedLanguage?.code
    if (defaultLanguageCode == selectedLanguageCode) {
        var subListId = 0
        // Finds the position of "en" in the shown list to scroll to, or the first row when it is
        // not shown.
        val i = activity.languageAdapter?.displayedLanguages!!.iterator()
        // Example: with shown rows fr, en, de the loop stops with subListId 1; with no en row it
        // ends at 0.
        while (true) {
            if (!i.hasNext()) {
                subListId = 0
                break
            }
            val languageModel = i.next()
            if (languageModel.code == "en") {
                break
            }
            subListId++
        }
        // The "en" entry itself is selected, whether or not the shown list holds it.
        val english = activity.languages?.firstOrNull { it.code == "en" }
        english?.isSelected = true
        activity.languageAdapter?.selectedLanguage = english
        // The selector runs on the main thread, and this coroutine resumes on its own dispatcher
        // afterwards.
        withContext(isSaveToNotAttached) { defaultLanguageSelector(activity, subListId) }

        activity.selectEngine("latin", "")
        // get() blocks until decoding ends; both caches are bypassed, so the file at this path is
        // read fresh.
        val bitmap2 = Glide.with(activity)
            .asBitmap()
            .load(activity.pdfOcrModel!!.path)
            .override(800, 800)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()

        activity.recognizeText(bitmap2!!, false)
        // The progress UI is dismissed only after recognition has returned.
        withContext(isSaveToNotAttached) { progressCompletionDismisser(activity) }
    } else {
        val filteredLanguages = activity.languageAdapter?.displayedLanguages
        // Falls back to the first shown row when a search hides the saved default; get(index)
        // needs at least one shown row.
        var index = filteredLanguages!!.indexOfFirst { it.code == defaultLanguageCode }
        if (index == -1) {
            index = 0
        }
        activity.languageAdapter?.displayedLanguages?.get(index)?.isSelected = true
        activity.languageAdapter?.selectedLanguage =
            activity.languageAdapter?.displayedLanguages?.get(index)
        // Hands the chosen row position and the preference code to the saver on the main thread.
        withContext(isSaveToNotAttached) { selectedLanguageSaver(activity, index, defaultLanguageCode) }
    }
}
