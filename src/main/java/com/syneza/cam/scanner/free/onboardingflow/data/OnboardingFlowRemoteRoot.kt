package com.syneza.cam.scanner.free.onboardingflow.data

import app.meta.NameAlias

import androidx.annotation.Keep

/**
 * Both fields have defaults, so an empty root holds empty steps.
 */
@Keep
data class OnboardingFlowRemoteRoot(
    @NameAlias("onboarding_flow")
    val onboardingFlow: FlowConfigJson = FlowConfigJson(),
    @NameAlias("intent_flow")
    val intentFlow: List<String> = emptyList()
)
