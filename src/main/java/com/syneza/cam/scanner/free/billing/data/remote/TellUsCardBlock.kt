package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/** How often the "tell us" card shows (a display mode number). */
@Keep
data class TellUsCardBlock(
    @SerializedName("tell_us_card_display")
    val display: Long = -2,
)
