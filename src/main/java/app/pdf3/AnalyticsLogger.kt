/*
 * Logs analytics events to Firebase off the calling thread, with screen views sent as
 * parameterless events named after the screen.
 */
package app.pdf3

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

object AnalyticsLogger {
    fun logScreenView(screenName: String) {
        trackEvent(screenName, emptyMap())
    }

    fun trackEvent(eventName: String, params: Map<String, Any>) {
        val analytics = GlobalContext.get().get<FirebaseAnalytics>()
        // A fresh scope per call means nothing cancels the job; values are sent as strings, so 3
        // becomes "3".
        CoroutineScope(Dispatchers.IO).launch {
            val bundle = Bundle()
            params.forEach { (key, value) -> bundle.putString(key, value.toString()) }
            analytics.logEvent(eventName, bundle)
        }
    }
}
