/*
 * Decides whether a splash IAP screen is due for a section and records each display in default
 * shared preferences, keyed per section. A frequency of -2 allows one display per day using a
 * stored timestamp. A positive frequency N uses a per-section counter that incrementSplashIapCount
 * raises and onSplashIapShown resets to zero. A frequency of -1 always shows and 0 never does.
 * Callers check first, then record the display.
 */
package app.util7

import androidx.preference.PreferenceManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import dateutils.DateUtils
import preferences.SharedPreferencesExt

/**
 * The R8-merged helper holder; the members whose classes are still out wait in [MiscUtilsPending].
 */
abstract class MiscUtils {
	companion object {
		@JvmStatic
		fun shouldShowSplashIap(context: LocalizationActivity, section: String, frequency: Long): Boolean {
			// With no stored time, the default 0 is compared with now, so the first check shows
			// the screen.
			if (frequency == -2L) {
				val preferences = PreferenceManager.getDefaultSharedPreferences(context)
				val key = "splash_iap_last_time_$section"
				return DateUtils.isDifferentDay(preferences.getLong(key, 0L), System.currentTimeMillis())
			}
			if (frequency != -1L) {
				if (frequency != 0L) {
					val preferences = PreferenceManager.getDefaultSharedPreferences(context)
					val key = "splash_iap_count_$section"
					// Example: frequency 3 shows once three increments are stored. Any other
					// negative frequency also shows, since a stored count of zero or more meets
					// it.
					if (preferences.getInt(key, 0) >= frequency) {
						return true
					}
				}
				return false
			}
			return true
		}

		@JvmStatic
		fun onSplashIapShown(context: LocalizationActivity, section: String, frequency: Long) {
			if (frequency == -2L) {
				val preferences = PreferenceManager.getDefaultSharedPreferences(context)
				val key = "splash_iap_last_time_$section"
				val currentTimeMillis = System.currentTimeMillis()
				SharedPreferencesExt.putLong(preferences, key, currentTimeMillis)
				return
			}
			if (frequency > 0L) {
				val preferences = PreferenceManager.getDefaultSharedPreferences(context)
				val key = "splash_iap_count_$section"
				// Resetting here starts the next run of N increments.
				preferences.edit().putInt(key, 0).apply()
			}
		}

		@JvmStatic
		fun incrementSplashIapCount(context: LocalizationActivity, section: String, frequency: Long) {
			// For -2, -1 and 0 the counter is left untouched, since only positive frequencies read
			// it.
			if (frequency > 0L) {
				val preferences = PreferenceManager.getDefaultSharedPreferences(context)
				val key = "splash_iap_count_$section"
				val count = preferences.getInt(key, 0)
				val editPreferences = PreferenceManager.getDefaultSharedPreferences(context)
				val editKey = "splash_iap_count_$section"
				editPreferences.edit().putInt(editKey, count + 1).apply()
			}
		}
	}
}
