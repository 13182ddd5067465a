/*
 * Wraps a RegionInfo, annotated with the alias region_info.
 */
package com.hm.admanagerx

import androidx.annotation.Keep
import app.meta.NameAlias

@Keep
data class RussianRegion(

    @NameAlias("region_info")
    var regionInfo: RegionInfo = RegionInfo()
)
