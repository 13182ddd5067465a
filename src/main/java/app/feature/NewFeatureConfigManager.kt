/*
 * Decides from stored preferences whether the new-feature display should appear now, and parses
 * its JSON config. shouldShow returns true on the very first call, then returns false until a
 * persisted skip counter reaches the given streak, and resets that counter each time it returns
 * true. Every call writes preferences, so calling it twice gives different answers. parseConfig
 * builds a config from raw JSON and uses defaults for fields that are missing or invalid.
 */
package app.feature

import app.newfeature.Feature
import app.newfeature.NewFeatureVisibilityConfig
import app.newfeature.ShowFrequency
import app.prefs.usecase.PrefsUseCases
import org.json.JSONException
import org.json.JSONObject

class NewFeatureConfigManager(
    val prefsUseCases: PrefsUseCases
) {
    fun shouldShow(nonShowStreak: Int): Boolean {
        val getPrefsValue = prefsUseCases.getPrefsValue
        val firstShowDone = getPrefsValue.getValue(false, "new_feature_visibility_firstShowDone") as Boolean
        val updatePrefsValue = prefsUseCases.updatePrefsValue

        if (!firstShowDone) {
            updatePrefsValue.setValue(true, "new_feature_visibility_firstShowDone")
            updatePrefsValue.setValue(0, "new_feature_visibility_nonShowStreak")
            return true
        }

        val streak = getPrefsValue.getValue(0, "new_feature_visibility_nonShowStreak") as Int
        // Example with nonShowStreak 2: after the first call, the counter goes 0→1→2, giving
        // false, false, then true and a reset to 0.
        if (streak >= nonShowStreak) {
            updatePrefsValue.setValue(0, "new_feature_visibility_nonShowStreak")
            return true
        }

        updatePrefsValue.setValue(streak + 1, "new_feature_visibility_nonShowStreak")
        return false
    }

    companion object {
        @Throws(JSONException::class)
        fun parseConfig(rawJson: String): NewFeatureVisibilityConfig {
            val json = JSONObject(rawJson)

            val modeValue = if (json.has("mode") && !json.isNull("mode")) json.optInt("mode") else null
            // Missing, null or unlisted numbers fall back to EVERY_VISIT.
            val mode = when (modeValue) {
                0 -> ShowFrequency.OFF
                1 -> ShowFrequency.COUNTER_1
                2 -> ShowFrequency.COUNTER_2
                -2 -> ShowFrequency.EVERY_2_HOURS
                else -> ShowFrequency.EVERY_VISIT
            }

            // Missing, zero or negative values become 5 seconds.
            val transitionTimeSec = json.optInt("transitionTimeSec", 5).takeIf { it > 0 } ?: 5

            val arrangementArray = json.optJSONArray("arrangement")
            val arrangement = arrangementArray?.let { arr ->
                (0 until arr.length())
                    .mapNotNull { idx ->
                        val key = arr.optString(idx)
                        // Keys not found in Feature.all are dropped, and a missing array yields an
                        // empty list.
                        Feature.all.firstOrNull { it.key == key }
                    }
            } ?: emptyList()

            return NewFeatureVisibilityConfig(
                mode = mode,
                transitionTimeSec = transitionTimeSec,
                arrangement = arrangement
            )
        }
    }
}
