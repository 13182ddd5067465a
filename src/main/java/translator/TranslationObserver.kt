package translator

import androidx.lifecycle.Observer
import app.di.DeferredUiAction
import app.ui.AppUtils
import com.obmeren.translation.ui.TranslationActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Observes the translation screen's view model (kind 0: the translated text): the text is shown,
 * the copy/share/full-screen actions are enabled and the progress layout is hidden.
 */
class TranslationObserver(private val activity: TranslationActivity, private val kind: Int) : Observer<String> {
    override fun onChanged(value: String) {
        activity.binding.translatedText.text = value
        activity.binding.contentLayout.post(DeferredUiAction(true, activity))
        AppUtils.hide(activity.binding.progressLayout)
        EventsTree.logEvent("a_ocr_result_screen_translation_success", mapOf("entry_point_name" to activity.featureName))
    }
}
