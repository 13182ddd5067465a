/*
 * Gson-mapped settings for a save-as-max premium offer: a trigger action, a popup plan type, a
 * default-selection flag and a popup variant, each falling back to its default when its key is
 * absent.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class SaveQualityPremium(
    @SerializedName("save_as_max_trigger_action")
    val saveAsMaxTriggerAction: String = "popup",
    @SerializedName("save_as_max_popup_plan_type")
    val saveAsMaxPopupPlanType: String = "weekly",
    @SerializedName("save_as_max_default_selection")
    val saveAsMaxDefaultSelection: Boolean = false,
    @SerializedName("save_as_max_popup_variant")
    val saveAsMaxPopupVariant: String = "A",
)
