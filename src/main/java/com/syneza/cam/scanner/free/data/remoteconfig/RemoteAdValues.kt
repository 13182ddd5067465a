/*
 * Holds ad switches with defaults, so an instance can be built with every boolean true and
 * interstitial_on_back 10.
 */
package com.syneza.cam.scanner.free.data.remoteconfig

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming the class and its snake_case property names.
 */
@Keep
data class RemoteAdValues(
    val splash_interstitial: Boolean = true,
    val save_interstitial_fb: Boolean = true,
    val main_menu_native_admob: Boolean = true,
    val banner_editing_admob: Boolean = true,
    val banner_viewer_admob: Boolean = true,
    val interstitial_on_back: Int = 10
)
