package com.hm.admanagerx

import com.google.gson.Gson

/** Whether a RevenueCat paywall shows, for which entitlement and placement, as Remote Config gives it. */
data class RevenueCatControlModel(
    val isShow: Boolean = false,
    val entitlementId: String? = null,
    val placement: String? = null,
) {
    /** Reads the Remote Config JSON; a missing or broken value leaves this model's values. */
    fun fetchRevenueCatControlData(json: String?): RevenueCatControlModel =
        try {
            Gson().fromJson(json, RevenueCatControlModel::class.java) ?: this
        } catch (e: Exception) {
            this
        }
}
