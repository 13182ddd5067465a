package paywallgate

import android.content.Context
import android.preference.PreferenceManager
import app.pdf3.CroppingHelper
import app.promo.VisitPolicy

/**
 * The remote "screen display" rule of a paywall (written from the open-with flow, its only caller),
 * kept per key in the app's preferences as the splash paywall's gate keeps its own
 * (app.promo.SplashPaywallGate): the value picks the policy (none, every visit, once in 24 hours,
 * or every n-th visit after the first). registerLaunch counts a visit, shouldShow decides,
 * markShown records the show.
 */
object ScreenDisplayGate {

    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

    fun registerLaunch(context: Context, key: String, displayFrequency: Long) {
        val p = prefs(context)
        p.edit().putInt(key + "_screen_display_visits", p.getInt(key + "_screen_display_visits", 0) + 1).apply()
    }

    fun shouldShow(context: Context, key: String, displayFrequency: Long): Boolean {
        val p = prefs(context)
        return when (CroppingHelper.toVisitPolicy(displayFrequency.toInt())) {
            VisitPolicy.NO_POLICY -> false
            VisitPolicy.EVERY_VISIT -> true
            VisitPolicy.ONCE_IN_24HR ->
                System.currentTimeMillis() - p.getLong(key + "_screen_display_last_shown", 0L) >= 86400000L
            // Shown on the first visit, then after displayFrequency visits without it.
            VisitPolicy.PERCENTAGE -> !p.contains(key + "_screen_display_last_shown") ||
                p.getInt(key + "_screen_display_visits", 0) > displayFrequency.coerceAtLeast(1L)
        }
    }

    fun markShown(context: Context, key: String, displayFrequency: Long) {
        prefs(context).edit()
            .putLong(key + "_screen_display_last_shown", System.currentTimeMillis())
            .putInt(key + "_screen_display_visits", 0)
            .apply()
    }
}
