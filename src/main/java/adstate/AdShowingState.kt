package adstate

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Written (no file held it): the full-screen ad callbacks record here whether a full-screen ad is
 * on screen, in the default preferences beside the other ad flags.
 */
fun setFullScreenAdShowing(context: Context, showing: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_full_screen_ad_showing", showing).apply()
}

/** Written (no file held it): the same for an app-open ad, which the app-open callback sets on show and clears on dismissal. */
fun setAppOpenAdShowing(context: Context, showing: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_app_open_ad_showing", showing).apply()
}
