/*
 * Holds two boolean flags read under the given alias keys, each true unless supplied.
 */
package com.hm.admanagerx

import androidx.annotation.Keep
import app.meta.NameAlias

@Keep
data class FilterTooltipsRemoteConfig(
    @NameAlias("adjust") val adjust:Boolean=true,
    @NameAlias("extract_text")  val extractText:Boolean=true,
)
