/*
 * Pushes each paywall UI state into the V1 activity's views. The state is stored as the view
 * model's initialState, and the trial switch and row follow trialChecked. Prices, plan selection
 * and the trial label are then refreshed.
 */
package app.iap.onboarding

import android.util.Log
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity

suspend fun IapOnboardingV1Activity.collectPaywallState() {
    iapViewModel.uiState.collect { state ->
        iapViewModel.initialState = state
        val trialEnabled = state.trialChecked
        Log.d("switchTrial", "switchTrial switchTrial:$trialEnabled ")
        binding.flexibleSwitch.isChecked = trialEnabled
        ViewUtils.setVisibilityPosted(binding.clTrial, trialEnabled)
        updateWeeklyPrices()
        updateMonthlyPrices()
        updateYearlyPrices()
        refreshPlanSelection()
        updateTrialLabel()
    }
}
