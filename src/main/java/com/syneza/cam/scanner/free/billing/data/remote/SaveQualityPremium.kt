package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName as b
import androidx.annotation.Keep

/**
 * Every parameter has a default, so a no-argument constructor exists: popup trigger, weekly plan,
 * variant "A", nothing preselected.
 */
@Keep
data class SaveQualityPremium(
    @b("save_as_max_trigger_action")
    val saveAsMaxTriggerAction: String = "popup",
    @b("save_as_max_popup_plan_type")
    val saveAsMaxPopupPlanType: String = "weekly",
    @b("save_as_max_default_selection")
    val saveAsMaxDefaultSelection: Boolean = false,
    @b("save_as_max_popup_variant")
    val saveAsMaxPopupVariant: String = "A",
)
