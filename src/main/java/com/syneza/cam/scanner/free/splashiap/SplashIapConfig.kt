/*
 * Holds the splash and paywall settings that Gson parses, reading each field from the JSON key
 * named in its SerializedName annotation.
 */
package com.syneza.cam.scanner.free.splashiap

import com.google.gson.annotations.SerializedName

/**
 * splashTime feeds both flows. OpenWithFlow caps its splash pause at 2000 ms but polls for the ad
 * for the full value, and IntentSplashFlow waits for the full value.
 */
data class SplashIapConfig(

    @field:SerializedName("newFlowEnabled")
    val newFlowEnabled: Boolean = false,

    @field:SerializedName("variant")
    val variant: Int = 1,

    @field:SerializedName("planType")
    val planType: String = "weekly",

    @field:SerializedName("crossTime")
    val crossTime: Long = 0,

    @field:SerializedName("splashTime")
    val splashTime: Long = 8000,

    @field:SerializedName("firstOpenLanguageScreen")
    val firstOpenLanguageScreen: Boolean = false,

    @field:SerializedName("clickAnywhereToPurchase")
    val clickAnywhereToPurchase: Boolean = false,

    @field:SerializedName("displayFrequency")
    val displayFrequency: Long = -2,

    @field:SerializedName("btnContinueNoTrialText")
    val btnContinueNoTrialText: String = "",

    @field:SerializedName("ctaTrialText")
    val ctaTrialText: String = "",

    @field:SerializedName("consentEnabled")
    val consentEnabled: Boolean = true,
)
