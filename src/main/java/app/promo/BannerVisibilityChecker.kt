/*
 * Decides whether a promo banner for a given placement is shown on the current visit, using the
 * remote banner config's display value and per-placement counters in preferences. Premium users
 * get false. The display value maps to a visit policy. The timed and counting policies both read
 * and write preferences, so every call counts as a visit and should be made once per real visit.
 */
package app.promo

import android.content.Context
import app.pdf3.BannerPlacement
import app.pdf3.CroppingHelper
import app.prefs.usecase.PrefsUseCases
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.domain.models.iap.IapRemoteBannerConfig

class BannerVisibilityChecker(
    private val prefsUseCases: PrefsUseCases,
    private val context: Context
) {

    fun shouldShowBanner(
        bannerConfig: IapRemoteBannerConfig,
        bannerType: BannerPlacement
    ): Boolean {

        val isExcluded = context.isPremium()

        if (isExcluded) {
            return false
        }

        val displayValue = bannerConfig.display

        when (CroppingHelper.toVisitPolicy(displayValue)) {

            VisitPolicy.NO_POLICY -> return false

            VisitPolicy.EVERY_VISIT -> return true

            VisitPolicy.ONCE_IN_24HR -> {
                // Holds the last shown time. The 0 default makes the first check always pass.
                val key24Hr = "${bannerType.prefix}_24HrsVisit"

                val lastOpenedTime =
                    (prefsUseCases.getPrefsValue.getValue(0L, key24Hr) as Number).toLong()

                val currentTime = System.currentTimeMillis()

                val hrs24Diff = currentTime - lastOpenedTime

                // 86,400,000 ms is 24 hours: shown at 10:00, a check at 09:59 the next day gives
                // 86,340,000 and returns false. A clock set back gives a negative difference and
                // also false.
                if (hrs24Diff >= 86400000L) {
                    prefsUseCases.updatePrefsValue.setValue(currentTime, key24Hr)
                    return true
                }

                return false
            }

            VisitPolicy.PERCENTAGE -> {
                // A null display falls back to 1, and values below 1 are clamped to 1.
                val percentage = (displayValue ?: 1).let { if (it < 1) 1 else it }

                val firstShownKey = "${bannerType.prefix}_counter_first_show_done"
                val skippedKey = "${bannerType.prefix}_counter_non_show_streak"

                val hasShownForFirst =
                    prefsUseCases.getPrefsValue.getValue(false, firstShownKey) as Boolean
                // The first visit ever always shows and resets the skip streak.
                if (!hasShownForFirst) {
                    prefsUseCases.updatePrefsValue.setValue(true, firstShownKey)
                    prefsUseCases.updatePrefsValue.setValue(0, skippedKey)
                    return true
                }

                val skippedVisitsCount =
                    (prefsUseCases.getPrefsValue.getValue(0, skippedKey) as Number).toInt()

                // The value counts skipped visits between shows, not a percent: with 3 the visits
                // go show, skip, skip, skip, show, and with 1 they alternate.
                if (skippedVisitsCount >= percentage) {
                    prefsUseCases.updatePrefsValue.setValue(0, skippedKey)
                    return true
                } else {
                    prefsUseCases.updatePrefsValue.setValue(skippedVisitsCount + 1, skippedKey)
                    return false
                }
            }
        }
    }
}
