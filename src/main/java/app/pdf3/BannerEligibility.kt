package app.pdf3

import app.ocrconfig.PageReference
import app.prefs.PreferenceStore
import app.util.AppUtils
import app.util8.ViewUtils
import java.util.concurrent.TimeUnit

/**
 * Each banner key keeps its own state, stored under the key plus "_last_shown" or
 * "_sessions_until_eligible".
 */
class BannerEligibility(private val prefs: PreferenceStore) {

    /**
     * Records that a banner was shown: mode 1 stores the timestamp, mode 3
     * seeds the session countdown. No-op for other modes.
     */
    fun recordShown(bannerKey: String, config: PageReference) {
        when (config.mode) {
            1 ->
                prefs.putLongPref("${bannerKey}_last_shown", System.currentTimeMillis())
            3 -> {
                // Seed the countdown to config.sessionCount, never below zero.
                val seed = if (config.sessionCount < 0) 0 else config.sessionCount
                prefs.putIntPref("${bannerKey}_sessions_until_eligible", seed)
            }
            else -> Unit
        }
    }

    /**
     * For mode 3, decrements the remaining-session counter if it's above zero.
     * No-op when disabled or for other modes.
     */
    fun consumeSession(bannerKey: String, config: PageReference) {
        if (!config.enabled || config.mode != 3) return
        val counterKey = "${bannerKey}_sessions_until_eligible"
        // A counter that was never seeded reads as 0. This method then leaves it alone, and
        // canShowBanner treats the banner as eligible.
        val remaining = prefs.tinyDB.prefs.getInt(counterKey, 0)
        if (remaining > 0) {
            prefs.putIntPref(counterKey, remaining - 1)
        }
    }

    /**
     * Returns true if the banner should be shown right now, per `config` and `bannerKey`.
     *
     * Mode 1: eligible if never shown, or last shown >= 24 hours ago.
     * Mode 2: always eligible.
     * Mode 3: eligible once the session-countdown counter has reached 0.
     */
    fun canShowBanner(bannerKey: String, config: PageReference): Boolean {
        AppUtils.validateLogArgs("showOcrBanner", "$bannerKey:$config")
        // Per-key flag that suppresses the banner.
        val isPremium = when (bannerKey) {
            "main_ocr" -> ViewUtils.isInitialized
            "reader_ocr" -> ViewUtils.debugEnabled
            "pdf_success_ocr" -> ViewUtils.loggingEnabled
            else -> false
        }
        // Keys other than the three listed are never suppressed by a flag, so only config.enabled
        // can block them.
        if (isPremium || !config.enabled) return false
        when (config.mode) {
            1 -> {
                val lastShown = prefs.getLongPref("${bannerKey}_last_shown", 0L)
                // A stored 0 also means the banner was never shown.
                if (lastShown == 0L) return true
                // A banner shown at T is eligible again from T + 86,400,000 ms. If the clock is
                // set back, the difference goes negative and the banner stays hidden.
                return System.currentTimeMillis() - lastShown >= TimeUnit.HOURS.toMillis(24L)
            }
            2 -> return true
            3 -> {
                val counterKey = "${bannerKey}_sessions_until_eligible"
                return prefs.tinyDB.prefs.getInt(counterKey, 0) == 0
            }
            else -> return false
        }
    }
}
