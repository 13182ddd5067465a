/*
 * Applies one UI change to the language screen, chosen by the action code: scroll to the
 * selection, show the empty state, show the list, or open the paywall.
 */
package app.language2

import app.pdf3.createPaywallIntent
import android.view.View
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import com.hm.admanagerx.RevenueCatControlModel

/**
 * Runnable for the UI state changes on LanguageActivity, picked by [action]
 */
class LanguageUiRunnable(
    private val activity: LanguageActivity,
    private val action: Int
) : Runnable {
    /**
     * SUBSCRIBE and SUBSCRIBE_2 have no branch of their own and fall through to the paywall
     * branch.
     */
    companion object {
        const val SCROLL_TO_SELECTED = 0
        const val NO_LANGUAGE_FOUND = 1
        const val LANGUAGES_FOUND = 2
        const val LANGUAGES_FOUND_NO_LOG = 3
        const val SUBSCRIBE = 4
        const val SUBSCRIBE_2 = 5
    }

    override fun run() {
        // Any unlisted code also opens the paywall. That branch reads removeAdsRevenueCatPaywall
        // from the remote config through remoteConfigLazy and starts the paywall intent built from
        // the resulting control data.
        when (action) {
            SCROLL_TO_SELECTED -> activity.scrollToSelectedLanguage()
            // The empty state dims the done layout to 0.4, stops the pulse and disables the done
            // button without hiding it.
            NO_LANGUAGE_FOUND -> {
                val binding = activity.binding
                ViewUtils.postVisible(binding.noLanguageFoundGroup)
                ViewUtils.postHidden(binding.rvLanguage)
                binding.doneLayout.alpha = 0.4f
                // pulseLayout is nullable, so the pulse calls are skipped when it is absent.
                activity.pulseLayout?.stopPulse()
                binding.donePulseLayout.isEnabled = false
            }
            LANGUAGES_FOUND -> {
                val binding = activity.binding
                ViewUtils.postHidden(binding.noLanguageFoundGroup)
                ViewUtils.postVisible(binding.rvLanguage)
                binding.doneLayout.alpha = 1.0f
                val donePulse: View = binding.donePulseLayout
                donePulse.visibility = View.VISIBLE
                activity.pulseLayout?.clearPulse()
                // The pulse is cleared before it starts, so a restart does not stack on an earlier
                // pulse.
                activity.pulseLayout?.startPulse()
                donePulse.isEnabled = true
            }
            // Same as LANGUAGES_FOUND except that the pulse is left unchanged.
            LANGUAGES_FOUND_NO_LOG -> {
                val binding = activity.binding
                ViewUtils.postHidden(binding.noLanguageFoundGroup)
                ViewUtils.postVisible(binding.rvLanguage)
                binding.doneLayout.alpha = 1.0f
                val donePulse: View = binding.donePulseLayout
                donePulse.visibility = View.VISIBLE
                donePulse.isEnabled = true
            }
            else -> {
                // Opens the remove-ads paywall
                activity.startActivity(
                    createPaywallIntent(
                        activity,
                        RevenueCatControlModel().fetchRevenueCatControlData(
                            activity.remoteConfigLazy.value.getConfig().removeAdsRevenueCatPaywall
                        )
                    )
                )
            }
        }
    }
}
