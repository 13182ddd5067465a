package events

import android.content.Context
import androidx.preference.PreferenceManager

object SessionUtils {
    /** Reads the key that markFirstSessionCompleted sets (as app.pdf3.isFirstSessionCompleted does). */
    fun isFirstSessionCompleted(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_first_session_completed", false)
}
