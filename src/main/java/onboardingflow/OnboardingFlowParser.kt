package onboardingflow

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.syneza.cam.scanner.free.onboardingflow.data.OnboardingFlowRemoteRoot
import onboarding.OnboardingConfig

/**
 * Reads the onboarding step order ("splash", "interstitial", "paywall", "language_selection",
 * "home", ...) from the "onboarding_flow_2_0" remote value. A missing or unreadable value gives
 * no steps.
 */
object OnboardingFlowParser {

    /** The steps of a first open or of a returning user; the parsed value is kept in [config]. */
    fun parse(isFirstOpen: Boolean, config: OnboardingConfig): List<String> {
        val root = config.cachedFlow ?: read().also { config.cachedFlow = it }
        return if (isFirstOpen) root.onboardingFlow.firstOpen else root.onboardingFlow.returnUser
    }

    /** True when the steps hold an interstitial ("interstitial", or "inter" in any case). */
    fun containsInterstitial(flow: List<String>): Boolean =
        flow.any { it == "interstitial" || it.equals("inter", ignoreCase = true) }

    /** The steps of a launch from another app (open-with): "paywall", "interstitial", ... in order. */
    fun intentFlow(): List<String> = read().intentFlow

    private fun read(): OnboardingFlowRemoteRoot = runCatching {
        Gson().fromJson(
            FirebaseRemoteConfig.getInstance().getString("onboarding_flow_2_0"),
            OnboardingFlowRemoteRoot::class.java
        )
    }.getOrNull() ?: OnboardingFlowRemoteRoot()
}
