/*
 * Reports one ad's revenue to three sinks in order: a Firebase event named after the ad type, a
 * Firebase paid_ad_impression event with mediation details, and an Adjust ad revenue record. Each
 * Firebase log has its own try/catch, so a failure in one does not stop the later steps.
 * attachPaidEventListener registers a PaidEventAdapter on supported ad objects, and
 * sendAdjustEvent sends a plain Adjust event.
 */
package com.hm.admanagerx.adjust

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import app.ads.PaidEventAdapter
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

fun Any.trackPaidAdRevenue(
    adType: String,
    adUnitId: String,
    placement: String,
    adValue: AdValue
) {
    // Used only in the Adjust step. It is null for any receiver outside these five ad types, and
    // then no network is set there.
    val adapterResponseInfo = when (this) {
        is NativeAd -> this.responseInfo?.loadedAdapterResponseInfo
        is InterstitialAd -> this.responseInfo.loadedAdapterResponseInfo
        is AdView -> this.responseInfo?.loadedAdapterResponseInfo
        is AppOpenAd -> this.responseInfo.loadedAdapterResponseInfo
        is RewardedAd -> this.responseInfo.loadedAdapterResponseInfo
        else -> null
    }

    // 1. Firebase Event (Paid)
    val analytics = Firebase.analytics
    // Converts micros to currency units, so 1_500_000 micros gives 1.5.
    val value = adValue.valueMicros.toDouble() / 1_000_000.0
    try {
        val bundle = Bundle().apply {
            putDouble("value", value)
            putString("item_name", placement)
        }
        // The event name is the caller's adType, with the value and placement as parameters.
        analytics.logEvent(adType, bundle)
    } catch (e: SecurityException) {
        Log.w("AdjustEventHelper", "SecurityException in sendFirebasePaidEvent (GMS issue): ${e.message}")
    } catch (e: Exception) {
        Log.e("AdjustEventHelper", "Exception in sendFirebasePaidEvent", e)
    }

    // 2. Firebase Impression Log
    val micros = adValue.valueMicros
    val revenue = micros.toDouble() / 1000000
    val currency = adValue.currencyCode
    val precision = adValue.precisionType

    // Repeats the same type check but keeps the whole response info, so its extras can be read for
    // the mediation fields.
    val responseInfo = when (this) {
        is AdView -> this.responseInfo
        is InterstitialAd -> this.responseInfo
        is NativeAd -> this.responseInfo
        is AppOpenAd -> this.responseInfo
        is RewardedAd -> this.responseInfo
        else -> null
    }
    val loadedAdapterResponseInfo = responseInfo?.loadedAdapterResponseInfo

    // Missing adapter details become empty strings, so every key is in the impression bundle even
    // for unknown receiver types.
    val adSourceName = loadedAdapterResponseInfo?.adSourceName ?: ""
    val adSourceId = loadedAdapterResponseInfo?.adSourceId ?: ""
    val adSourceInstanceName = loadedAdapterResponseInfo?.adSourceInstanceName ?: ""
    val adSourceInstanceId = loadedAdapterResponseInfo?.adSourceInstanceId ?: ""
    val adapterClassName = loadedAdapterResponseInfo?.adapterClassName ?: ""

    // Mediation group and A/B test values come from the response extras under these keys. Any that
    // are absent become empty strings.
    val mediationGroupName = responseInfo?.responseExtras?.getString("mediation_group_name") ?: ""
    val mediationAbTestName = responseInfo?.responseExtras?.getString("mediation_ab_test_name") ?: ""
    val mediationAbTestVariant = responseInfo?.responseExtras?.getString("mediation_ab_test_variant") ?: ""

    val impressionBundle = Bundle().apply {
        putDouble(FirebaseAnalytics.Param.VALUE, revenue)
        putString(FirebaseAnalytics.Param.CURRENCY, currency)
        putInt("precision", precision)
        putString("adUnitId", adUnitId)
        putString("adSourceName", adSourceName)
        putString("adSourceId", adSourceId)
        putString("adSourceInstanceName", adSourceInstanceName)
        putString("adSourceInstanceId", adSourceInstanceId)
        putString("mediationGroupName", mediationGroupName)
        putString("mediationABTestName", mediationAbTestName)
        putString("mediationABTestVariant", mediationAbTestVariant)
        // Firebase gets the adapter class name as the network, while Adjust gets the ad source
        // name.
        putString("network", adapterClassName)
    }

    try {
        analytics.logEvent("paid_ad_impression", impressionBundle)
    } catch (e: SecurityException) {
        Log.w("AdjustEventHelper", "SecurityException in logPaidAdImpression (GMS issue): ${e.message}")
    } catch (e: Exception) {
        Log.e("AdjustEventHelper", "Exception in logPaidAdImpression", e)
    }

    // 3. Adjust SDK
    val adjustRevenue = AdjustAdRevenue("admob_sdk")
    // Dividing the Long micros by a Double gives a Double, the same conversion as the Firebase
    // value.
    adjustRevenue.setRevenue(adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
    adapterResponseInfo?.let {
        adjustRevenue.setAdRevenueNetwork(it.adSourceName)
    }
    adjustRevenue.setAdRevenuePlacement(placement)
    Adjust.trackAdRevenue(adjustRevenue)

    Log.e(
        "AdjustSDK",
        "Tracked Ad Revenue: ${adValue.valueMicros} micros, Currency: ${adValue.currencyCode}, Placement: $placement, Network: ${adapterResponseInfo?.adSourceName}"
    )
}

/**
 * Passes the ad object, adType, admobId, placement and a different integer from 0 to 4 for each ad
 * type to PaidEventAdapter. Receivers of any other type get no listener.
 */
fun Any.attachPaidEventListener(admobId: String, adType: String, placement: String) {
    when (this) {
        is AdView -> setOnPaidEventListener(PaidEventAdapter(this, adType, admobId, placement, 0))
        is NativeAd -> setOnPaidEventListener(PaidEventAdapter(this, adType, admobId, placement, 1))
        is AppOpenAd -> setOnPaidEventListener(PaidEventAdapter(this, adType, admobId, placement, 2))
        is RewardedAd -> setOnPaidEventListener(PaidEventAdapter(this, adType, admobId, placement, 3))
        is InterstitialAd -> setOnPaidEventListener(PaidEventAdapter(this, adType, admobId, placement, 4))
    }
}


/**
 * Sends the token in key with no partner parameters, unlike trackAdjustEvent.
 */
@Keep
fun AdjustKeys.sendAdjustEvent() {
    val adjustEvent = AdjustEvent(key)
    Adjust.trackEvent(adjustEvent)
}
