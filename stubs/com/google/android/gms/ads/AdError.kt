// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: it loads nothing,
// and every load reports no fill (LoadAdError code 3) on the main thread, so the app's no-fill paths run.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "AdError(code=$code, message=$message, domain=$domain)"
}
