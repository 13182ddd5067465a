// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: it loads nothing,
// and every load reports no fill (LoadAdError code 3) on the main thread, so the app's no-fill paths run.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmStatic fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}
