package app.ocrconfig

import com.google.gson.annotations.SerializedName

/**
 * One screen's OCR banner rule in the "ocr_visibility_config" remote value: whether it shows, and
 * when (mode 1 once a day, 2 every time, 3 after [sessionCount] sessions). The defaults are the
 * in-app remote-config default.
 */
data class PageReference(
    @SerializedName("isShowBanner") val enabled: Boolean = true,
    @SerializedName("visibilityMode") val mode: Int = 2,
    @SerializedName("visibilityCounter") val sessionCount: Int = 2,
)
