/*
 * Decides once per instance whether the splash-to-home paywall is shown. It uses the same visit
 * policies as the banner checker, but with fixed preference keys and the display value from the
 * remote splashHomePaywall2 block. The first result, true or false, is stored in cachedResult and
 * returned on every later call, so the preference counters advance at most once per instance
 * unless cachedResult is cleared.
 */
package app.promo

import android.content.Context
import app.billing.remoteconfig.RemoteConfigManager
import app.pdf3.CroppingHelper
import app.prefs.usecase.PrefsUseCases
import com.hm.admanagerx.isPremium

class SplashPaywallGate(
    private val prefsUseCases: PrefsUseCases,
    private val context: Context,
    private val manager: RemoteConfigManager
) {

    /**
     * Public and writable: setting it to null makes the next call evaluate again and update the
     * preferences again.
     */
    var cachedResult: Boolean? = null

    fun shouldShowPaywall(): Boolean {

        // A cached result returns before the config block is even read.
        cachedResult?.let { return it }

        val block = manager.splashHomePaywall2

        val result = run {
            val isExcluded = context.isPremium()

            if (isExcluded) {
                // return@run leaves only the run block, so a premium user's false is still cached
                // below.
                return@run false
            }

            // The converted integer picks the policy and is also the skip count for the counting
            // policy.
            val displayValue = block.screenDisplay.toInt()

            when (CroppingHelper.toVisitPolicy(displayValue)) {

                VisitPolicy.NO_POLICY -> false

                VisitPolicy.EVERY_VISIT -> true

                VisitPolicy.ONCE_IN_24HR -> {
                    // The key is fixed, so all instances share one 24-hour window. The 0 default
                    // makes the first check pass.
                    val key24Hr = "splash_home_paywall_screen_display_24HrsVisit"

                    val lastOpenedTime =
                        (prefsUseCases.getPrefsValue.getValue(0L, key24Hr) as Number).toLong()

                    val currentTime = System.currentTimeMillis()

                    val hrs24Diff = currentTime - lastOpenedTime

                    if (hrs24Diff >= 86400000L) {
                        prefsUseCases.updatePrefsValue.setValue(currentTime, key24Hr)
                        true
                    } else false
                }

                VisitPolicy.PERCENTAGE -> {
                    // No null fallback is needed here, only clamping to at least 1. With 2, the
                    // first call ever shows and later calls go skip, skip, show.
                    val percentage = displayValue.let { if (it < 1) 1 else it }

                    val firstShownKey =
                        "splash_home_paywall_screen_display_counter_first_show_done"
                    val skippedKey = "splash_home_paywall_screen_display_counter_non_show_streak"

                    val hasShownForFirst =
                        prefsUseCases.getPrefsValue.getValue(
                            false,
                            firstShownKey
                        ) as Boolean
                    if (!hasShownForFirst) {
                        prefsUseCases.updatePrefsValue.setValue(true, firstShownKey)
                        prefsUseCases.updatePrefsValue.setValue(0, skippedKey)
                        true
                    } else {
                        val skippedVisitsCount =
                            (prefsUseCases.getPrefsValue.getValue(0, skippedKey) as Number).toInt()

                        if (skippedVisitsCount >= percentage) {
                            prefsUseCases.updatePrefsValue.setValue(0, skippedKey)
                            true
                        } else {
                            prefsUseCases.updatePrefsValue.setValue(skippedVisitsCount + 1, skippedKey)
                            false
                        }
                    }
                }
            }
        }

        // Every branch's result, false included, is cached here.
        cachedResult = result
        return result
    }
}
