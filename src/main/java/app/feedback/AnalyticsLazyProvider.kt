package app.feedback

import app.promo.PaywallPrefsHolder
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.getKoinScope

// Kind 0 resolves the analytics instance, any other kind the prefs holder.
class AnalyticsLazyProvider(
    private val sheet: FeatureRequestSheet,
    private val kind: Int,
) : () -> Any {
    /**
     * Each call asks the sheet's Koin scope again, and nothing is cached here.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> sheet.getKoinScope().get<FirebaseAnalytics>()
            else -> sheet.getKoinScope().get<PaywallPrefsHolder>()
        }
    }
}
