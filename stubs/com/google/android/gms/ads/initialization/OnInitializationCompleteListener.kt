// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: it loads nothing,
// and every load reports no fill (LoadAdError code 3) on the main thread, so the app's no-fill paths run.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
