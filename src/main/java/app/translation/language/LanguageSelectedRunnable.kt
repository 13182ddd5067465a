package app.translation.language

import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity

/** Shows the language just picked from the list: kind 0 as the source, any other kind as the target. */
class LanguageSelectedRunnable(
    private val activity: TranslationActivity,
    private val language: LanguageModel,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 0) {
            activity.binding.fromLanguageText.text = language.name
        } else {
            activity.binding.toLanguageText.text = language.name
        }
    }
}
