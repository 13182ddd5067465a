package session

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean
import storage.getAppPreferences

/**
 * The process's session state that MyApplication reads from Koin: whether this process has logged
 * its session event, and the app's preferences where "has_app_entered_before" is kept.
 */
class SessionTracker(context: Context) {
    val sessionStarted = AtomicBoolean(false)
    val appPreferences = AppPreferences(context.getAppPreferences())

    class AppPreferences(val sharedPreferences: SharedPreferences)
}
