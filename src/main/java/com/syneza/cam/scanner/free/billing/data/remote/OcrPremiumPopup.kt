/*
 * Holds the OCR quota settings read by Gson: a free-user limit count plus text values for the
 * trigger action, plan type and popup variant.
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Defaults cover keys absent from the JSON, because every parameter has one and Kotlin then adds a
 * no-argument constructor.
 */
@Keep
data class OcrPremiumPopup(
    @SerializedName("ocr_quota_exceed_trigger_action")
    val ocrQuotaExceedTriggerAction: String = "popup",
    @SerializedName("ocr_quota_exceed_popup_plan_type")
    val ocrQuotaExceedPopupPlanType: String = "weekly",
    @SerializedName("ocr_quota_free_user_limit")
    val ocrQuotaFreeUserLimit: Int = 3,
    @SerializedName("ocr_quota_exceed_popup_variant")
    val ocrQuotaExceedPopupVariant: String = "A",
)
