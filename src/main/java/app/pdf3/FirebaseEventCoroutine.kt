/*
 * Sends one named Firebase Analytics event built from a string map, leaving out null values. It
 * logs any exception instead of throwing it.
 */
package app.pdf3

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.logging.Logger3

fun fireFirebaseEvent(
    eventName: String,
    properties: Map<String, String?>,
    firebaseAnalytics: FirebaseAnalytics,
) {
    try {
        val bundle = Bundle().apply {
            properties.forEach { (key, value) ->
                if (value != null) putString(key, value)
            }
        }
        // The debug log is written only after logEvent returns.
        firebaseAnalytics.logEvent(eventName, bundle)
        Logger3.logger.d("Firebase event with bundle fired: $eventName")
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}
