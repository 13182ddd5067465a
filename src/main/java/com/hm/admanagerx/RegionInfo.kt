/*
 * Holds a mutable region string that defaults to "en"; @Keep stops code shrinking from removing
 * the class.
 */
package com.hm.admanagerx

import androidx.annotation.Keep
import app.meta.NameAlias

@Keep
data class RegionInfo(
    @NameAlias("region")
    var region: String = "en"
)
