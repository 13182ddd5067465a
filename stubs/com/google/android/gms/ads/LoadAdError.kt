// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: it loads nothing,
// and every load reports no fill (LoadAdError code 3) on the main thread, so the app's no-fill paths run.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {
    companion object {
        const val ERROR_CODE_NO_FILL = 3
        internal fun noFill() = LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")
        /** Runs [block] on the main thread, as the SDK delivers its load results. */
        internal fun post(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }
    }
}
