package com.hm.admanagerx

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics

// The ad gates: premium and ads-removed are the flags the purchase paths set in the default preferences.
private fun Context.prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

fun Context.isPremium(): Boolean = prefs().getBoolean("is_premium", false)

fun Context.setPremium(value: Boolean = true) = prefs().edit().putBoolean("is_premium", value).apply()

fun Context.isAdsRemoved(): Boolean = prefs().getBoolean("is_ads_removed", false)

fun Context.setAdsRemoved(value: Boolean) = prefs().edit().putBoolean("is_ads_removed", value).apply()

/** The count of interstitials shown (the splash and outside-viewer ads not counted); the remove-ads screens reset it. */
fun Context.getIpuCount(): Int = prefs().getInt("ipu_count", 0)

fun Context.setIpuCount(count: Int) = prefs().edit().putInt("ipu_count", count).apply()

/** Set by the splash from the remote region check ("is_russian"). */
fun Context.isRussianUser(): Boolean = prefs().getBoolean("is_russian", false)

/** Whether a closed ad is followed by the close popup (a paywall); the ad stand-in shows none. */
fun Context.shouldShowClosePopup(): Boolean = false

// The same gates in the plain-argument form that other callers use.
@JvmName("isPremiumOf") fun isPremium(context: Context) = context.isPremium()
@JvmName("isAdsRemovedOf") fun isAdsRemoved(context: Context) = context.isAdsRemoved()
@JvmName("setAdsRemovedOf") fun setAdsRemoved(context: Context, value: Boolean) = context.setAdsRemoved(value)
@JvmName("setIpuCountOf") fun setIpuCount(context: Context, count: Int) = context.setIpuCount(count)
@JvmName("isNetworkAvailableOf") fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()
@JvmName("isRussianUserOf") fun isRussianUser(context: Context) = context.isRussianUser()
@JvmName("shouldShowClosePopupOf") fun shouldShowClosePopup(context: Context) = context.shouldShowClosePopup()
@JvmName("resolveAdIdOf") fun resolveAdId(context: Context, adId: String) = context.resolveAdId(adId)
@JvmName("logEvent2Of") fun logEvent2(context: Context, eventName: String) = context.logEvent2(eventName)

/** The loaders' signals post their value (`k` is the R8 name of the post). */
internal fun <T> MutableLiveData<T>.k(value: T) = postValue(value)

fun Context.isNetworkAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** The ad unit id to request; an empty id stays empty and the network reports no fill. */
fun Context.resolveAdId(adId: String): String = adId

fun Context.logEvent2(eventName: String) = FirebaseAnalytics.getInstance(this).logEvent(eventName, null)
fun logFirebaseEvent(context: Context, eventName: String, params: android.os.Bundle?) = FirebaseAnalytics.getInstance(context).logEvent(eventName, params)

fun logError(message: String, tag: String) { Log.e(tag, message) }

/** How many documents open from Home before the file-open interstitial (remote "show_file_open_inter"). */
fun getFileOpenInterFrequency(): Int = RemoteConfigHelper.getRemoteInt("show_file_open_inter")

fun logWithTimestamp(tag: String, message: String?) { Log.d(tag, "${System.currentTimeMillis()} $message") }

fun logTester(message: String?) { Log.d("AdsTester", message.toString()) }

/** Ad callbacks held until the ad SDK is ready; the init coroutines run them once it is. */
val pendingAdCallbacks = ArrayList<() -> Unit>()

suspend fun dispatchPendingAdCallbacks() {
    val callbacks = pendingAdCallbacks.toList()
    pendingAdCallbacks.clear()
    for (callback in callbacks) callback()
}

fun d(message: String?) { Log.d("AdsManagerX", message.toString()) }
