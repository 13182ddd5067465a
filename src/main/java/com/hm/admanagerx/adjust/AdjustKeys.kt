/*
 * Each constant holds an Adjust event token in key, and trackAdjustEvent sends that event to
 * Adjust.
 */
package com.hm.admanagerx.adjust

import android.util.Log
import androidx.annotation.Keep
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

@Keep
enum class AdjustKeys(var key: String) {
    Adjust_read_PDF("qxkeub"),
    Adjust_PDF_scan_complete("ft6nrd"),
    Adjust_subscrition_cancel("rtynbj"),
    Adjust_subscrition_convert("49458a"),
    Adjust_subscrition_free_trial("wo81rq"),
    Adjust_subscrition_renew("iteju1")
}

fun AdjustKeys.trackAdjustEvent() {
    val adjustEvent = AdjustEvent(key).apply {
        // Every event sent through this path carries the partner parameter pdfScanner set to true.
        addPartnerParameter("pdfScanner", "true")
    }
    Adjust.trackEvent(adjustEvent)
    Log.e("AdjustSDK", "Tracked Adjust Event: $key, pdf_scanner:")
}
