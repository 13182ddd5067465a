/*
 * Preselects the target language, then on the main thread slides the body list out and, if a
 * language is set, waits briefly and scrolls the language list to it.
 */
package app.translation.language

import app.filter.ObjectRefSetter
import app.ui.AppUtils
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun loadToLanguage(activity: TranslationActivity, languageRef: Ref.ObjectRef<LanguageModel?>) {
    val screen = activity
    // languageRef is handed to the preselection wrapped in a setter and read again just after, so
    // a value stored through that setter decides whether any scroll happens.
    TranslationActivity.preselectLanguage(screen, "to", ObjectRefSetter(languageRef, 2))
    withContext(Dispatchers.Main) {
        TranslationActivity.slideOutLayout(screen, screen.binding.recyclerViewBody)
        // A null element ends the block right after the slide-out, with no scroll.
        val to = languageRef.element ?: return@withContext
        // The scroll comes 250 ms after the slide-out starts.
        delay(250L)
        val target = to
        // Scroll to the selected language, or to -1 when it is not in the list
        screen.binding.recyclerViewLanguages.scrollToPosition(
            AppUtils.loadLanguageList(screen).indexOfFirst { it.code == target.code }
        )
    }
}
