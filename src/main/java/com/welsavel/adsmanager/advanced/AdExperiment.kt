/*
 * Wraps ad parameters that Gson maps to the JSON key ad_info.
 */
package com.welsavel.adsmanager.advanced

import U1.AdParams
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdExperiment(
    @SerializedName("ad_info") var adInfo: AdParams = AdParams().apply {
        region = "ww"
        type = "flooring"
    }
)
