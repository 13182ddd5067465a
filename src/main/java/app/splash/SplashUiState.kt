/*
 * Holds the splash screen's ad, timer and session settings as read-only values; the ad config and
 * timer may be null.
 */
package app.splash

import app.pdf3.PausableCountDownTimer
import com.hm.admanagerx.AdConfigManager

data class SplashUiState(
    val splashAdConfig: AdConfigManager?,
    val isAdLoadResponseReceived: Boolean,
    val isActive: Boolean,
    val startLoadingOnResume: Boolean,
    val splashAdTimer: PausableCountDownTimer?,
    val isTimerRunning: Boolean,
    val showFirstSessionAd: Boolean,
    val secondSessionOnwardIapCap: Int,
)
