/*
 * An Events3 event carrying a nullable feature name and an AdConfig.
 */
package app.iap4

import config.AdConfig

data class OnCreate(
    val featureName: String?,
    val config: AdConfig
) : Events3()
