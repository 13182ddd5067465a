package app.config.visibility

import app.feature.NewFeatureConfigManager
import app.newfeature.ShowFrequency

class ShouldShowUseCase(
    val repository: NewFeatureConfigManager
) {
    fun shouldShow(mode: ShowFrequency): Boolean {
        val repository = repository
        return when (mode) {
            ShowFrequency.ALWAYS -> {
                // Shown at most once every two hours.
                val prefsUseCases = repository.prefsUseCases
                val longValue = (prefsUseCases.getPref.execute(0L, "new_feature_visibility_lastShownMs") as Number).toLong()
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - longValue >= 7200000) {
                    // The time is saved only when showing, so the window restarts from the last
                    // display.
                    prefsUseCases.savePref.execute(currentTimeMillis, "new_feature_visibility_lastShownMs")
                    true
                } else {
                    false
                }
            }
            // ONCE always returns true here and records nothing.
            ShowFrequency.ONCE -> true
            ShowFrequency.NEVER -> false
            // DAILY and WEEKLY pass 1 and 2 to the repository.
            ShowFrequency.DAILY -> repository.isPeriodElapsed(1)
            ShowFrequency.WEEKLY -> repository.isPeriodElapsed(2)

        }
    }

}
