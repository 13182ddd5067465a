/*
 * Wraps one AdDetails under the ad_details key, defaulting to AdDetails().
 */
package com.hm.admanagerx.utility

import androidx.annotation.Keep
import app.meta.NameAlias

@Keep
data class ViewerExperiment(
    @NameAlias("ad_details") var adDetails: AdDetails = AdDetails(),
)
