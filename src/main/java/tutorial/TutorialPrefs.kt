package tutorial

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** Where the camera screen keeps whether its ID card and passport tutorials were shown: the app's default preferences. */
class TutorialPrefs(context: Context) {
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
