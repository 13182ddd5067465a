package com.syneza.cam.scanner.free.splashiap

import serialization.JsonName

/**
 * Defaults apply when a key is absent. splashTime and crossTime are in milliseconds. The default
 * splashTime of 8000 also seeds IntentSplashFlow.waitTimeMs.
 */
data class SplashIapConfig(

    @field:JsonName("newFlowEnabled")
    val newFlowEnabled: Boolean = false,

    @field:JsonName("variant")
    val variant: Int = 1,

    @field:JsonName("planType")
    val planType: String = "weekly",

    @field:JsonName("crossTime")
    val crossTime: Long = 0,

    @field:JsonName("splashTime")
    val splashTime: Long = 8000,

    @field:JsonName("firstOpenLanguageScreen")
    val firstOpenLanguageScreen: Boolean = false,

    @field:JsonName("clickAnywhereToPurchase")
    val clickAnywhereToPurchase: Boolean = false,

    @field:JsonName("displayFrequency")
    val displayFrequency: Long = -2,

    @field:JsonName("btnContinueNoTrialText")
    val btnContinueNoTrialText: String = "",

    @field:JsonName("ctaTrialText")
    val ctaTrialText: String = "",

    @field:JsonName("consentEnabled")
    val consentEnabled: Boolean = true,
)
