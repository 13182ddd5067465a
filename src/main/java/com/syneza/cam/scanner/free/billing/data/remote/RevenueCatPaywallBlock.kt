/*
 * Carries five paywall settings that Gson maps from the named JSON keys. Each setting is a whole
 * JSON object kept as a raw string, so callers must parse it again. Every default sets isShow to
 * false.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson keeps the
 * defaults for keys that are absent.
 */
@Keep
data class RevenueCatPaywallBlock(
    @SerializedName("onboarding_revenue_cat_paywall")
    val onboardingRevenueCatPaywall: String = """{"isShow":false,"entitlementId":"onboarding_paywall","placement":"onboarding"}""",
    @SerializedName("intent_revenue_cat_paywall")
    val intentRevenueCatPaywall: String = """{"isShow":false,"entitlementId":"main_paywall","placement":"intent splash"}""",
    @SerializedName("splash_revenue_cat_paywall")
    val splashRevenueCatPaywall: String = """{"isShow":false,"entitlementId":"splash_home","placement":"splash"}""",
    @SerializedName("main_revenue_cat_paywall")
    val mainRevenueCatPaywall: String = """{"isShow":false,"entitlementId":"main_paywall","placement":"main"}""",
    @SerializedName("remove_ads_revenue_cat_paywall")
    val removeAdsRevenueCatPaywall: String = """{"isShow":false,"entitlementId":"Remove Ads","placement":"remove_ads"}""",
)
