/*
 * Holds ad settings as strings under aliased keys, defaulting to banner, on, top and refresh 15.
 */
package com.hm.admanagerx.utility

import androidx.annotation.Keep
import app.meta.NameAlias

@Keep
data class AdDetails(
    @NameAlias("type") var type: String = "banner",
    @NameAlias("status") var status: String = "on",
    @NameAlias("position") var position: String = "top",
    @NameAlias("refresh_time") var refreshTime: String = "15"
)
