package app.config.visibility

import app.feature.NewFeatureConfigManager
import app.newfeature.ShowFrequency

class ShouldShowUseCase(
    val repository: NewFeatureConfigManager
) {
    fun shouldShow(mode: ShowFrequency): Boolean {
        val repository = repository
        return when (mode) {
            ShowFrequency.EVERY_2_HOURS -> {
                // Shown at most once every two hours.
                val prefsUseCases = repository.prefsUseCases
                val longValue = (prefsUseCases.getPrefsValue.getValue(0L, "new_feature_visibility_lastShownMs") as Number).toLong()
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - longValue >= 7200000) {
                    // The time is saved only when showing, so the window restarts from the last
                    // display.
                    prefsUseCases.updatePrefsValue.setValue(currentTimeMillis, "new_feature_visibility_lastShownMs")
                    true
                } else {
                    false
                }
            }
            // EVERY_VISIT always returns true here and records nothing.
            ShowFrequency.EVERY_VISIT -> true
            ShowFrequency.OFF -> false
            // COUNTER_1 and COUNTER_2 pass 1 and 2 to the repository's streak counter.
            ShowFrequency.COUNTER_1 -> repository.shouldShow(1)
            ShowFrequency.COUNTER_2 -> repository.shouldShow(2)

        }
    }

}
