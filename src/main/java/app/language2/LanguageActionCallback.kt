/*
 * Carries out one of the language screen's done or exit actions when invoked as a plain function,
 * choosing it by the integer code given at construction. The done path logs where the screen was
 * opened from, saves a changed selection to preferences and then shows the exit ad. The other
 * paths close the screen. Two of them then pass a LanguageActivityCallback to runIfNotDestroyed,
 * and its paywall path runs through LanguageUiRunnable.
 */
package app.language2

import app.pdf3.runIfNotDestroyed
import app.logging.Logger3
import app.util6.AppUtils
import com.akexorcist.localizationactivity.utils.getAppLanguages
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.hm.admanagerx.shouldShowClosePopup

/**
 * Action callback for the done and exit flows of LanguageActivity
 */
class LanguageActionCallback(
    private val activity: LanguageActivity,
    private val action: Int
) : () -> Unit {
    companion object {
        const val EXIT_SCREEN = 0
        const val CANCEL_AND_EXIT = 1
        const val PROCESS_LANGUAGE_0 = 2
        const val CANCEL_AND_EXIT_2 = 3
        const val EXIT_SCREEN_2 = 4
    }

    override fun invoke() {
        when (action) {
            EXIT_SCREEN -> {
                // selectedIndex must be a valid index into getAppLanguages(), or this lookup
                // throws before anything is logged or saved.
                val selectedLanguage = getAppLanguages()[activity.selectedIndex]
                val source = activity.fromScreen
                // A fromScreen value other than the three listed logs nothing here.
                when (source) {
                    "splash screen" -> {
                        Logger3.logger.tag("a_splash_language_done")
                        Logger3.logger.e("will be logged upon when user click on done or back button in language screen")
                    }
                    "setting screen" -> {
                        Logger3.logger.tag("a_settings_language_done")
                        Logger3.logger.e("will be logged upon when user click on done or back button in language screen")
                    }
                    "splash subscription screen" -> {
                        Logger3.logger.tag("a_splash_subs_language_done")
                        Logger3.logger.e("will be logged upon when user click on done or back button in language screen")
                    }
                }
                if (activity.launchSource == "splash") {
                    AppUtils.logAnalyticsEventName(activity, "splash_language_screen_done")
                }
                // A selection is written only when it changed. For example, original 0 and
                // selected 3 stores index 3 and that language and sets applyLanguageOnExit to
                // true. Both branches still show the exit ad.
                if (activity.selectedOriginalIndex != activity.selectedIndex) {
                    val editor = activity.prefsEditorLazy.value
                    editor.putInt("user selected language list index", activity.selectedIndex)
                    editor.putString("user selected language", selectedLanguage)
                    // commit writes synchronously, so the preferences hold the new choice before
                    // showExitAd runs.
                    editor.commit()
                    activity.applyLanguageOnExit = true
                    activity.showExitAd()
                } else {
                    activity.applyLanguageOnExit = false
                    activity.showExitAd()
                }
            }
            CANCEL_AND_EXIT -> activity.cancelAndExit()
            // Closes the screen first and queues the paywall only when shouldShowClosePopup allows
            // it. This path and EXIT_SCREEN_2 differ only in the code they pass, and both codes
            // end in the same paywall intent in LanguageUiRunnable.
            PROCESS_LANGUAGE_0 -> {
                activity.exitScreen()
                if (shouldShowClosePopup(activity)) {
                    activity.runIfNotDestroyed(LanguageActivityCallback(activity, LanguageActivityCallback.SHOW_PAYWALL))
                }
            }
            // Closes the screen with no paywall check, as any unlisted action code also does.
            CANCEL_AND_EXIT_2 -> activity.exitScreen()
            EXIT_SCREEN_2 -> {
                activity.exitScreen()
                if (shouldShowClosePopup(activity)) {
                    activity.runIfNotDestroyed(LanguageActivityCallback(activity, LanguageActivityCallback.SHOW_PAYWALL_2))
                }
            }
            else -> activity.exitScreen()
        }
    }
}
