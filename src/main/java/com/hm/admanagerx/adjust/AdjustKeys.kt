package com.hm.admanagerx.adjust

import androidx.annotation.Keep

/**
 * Each key is the Adjust event token handed to AdjustEvent.
 */
@Keep
enum class AdjustKeys(var key: String) {
    Adjust_read_PDF("qxkeub"),
    Adjust_PDF_scan_complete("ft6nrd"),
    Adjust_subscrition_cancel("rtynbj"),
    Adjust_subscrition_convert("49458a"),
    Adjust_subscrition_free_trial("wo81rq"),
    Adjust_subscrition_renew("iteju1")
}
