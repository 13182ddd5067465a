/*
 * Gson root of the onboarding remote config, holding the onboarding step lists and a separate list
 * of intent-flow step names, each defaulting to empty.
 */
package com.syneza.cam.scanner.free.onboardingflow.data

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class OnboardingFlowRemoteRoot(
    @SerializedName("onboarding_flow")
    val onboardingFlow: FlowConfigJson = FlowConfigJson(),
    @SerializedName("intent_flow")
    val intentFlow: List<String> = emptyList()
)
