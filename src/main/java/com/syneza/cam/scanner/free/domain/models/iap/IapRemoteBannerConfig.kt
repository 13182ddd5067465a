/*
 * Holds a remote banner configuration whose fields start null and are filled in place by two
 * mutating methods, each returning the same instance so calls can be chained. mergeFromRemoteJson
 * overwrites only the JSON keys that are present and not JSON null, while
 * applyBlockLocalizedContent overwrites title and subtitle only with non-null arguments.
 * timerDurationMs and usesResultBannerLayoutV2 read whatever state the latest merges left.
 */
package com.syneza.cam.scanner.free.domain.models.iap

import app.meta.NameAlias
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

@Keep
data class IapRemoteBannerConfig(
    var variant: String? = null,
    var planType: String? = null,
    var totalTimerMinutes: Int? = null,
    var display: Int? = null,
    @field:NameAlias("bannerTitle") var bannerTitle: IapBannerLocalizedContent? = null,
    @field:NameAlias("bannerSubtitle") var bannerSubtitle: IapBannerLocalizedContent? = null
) {

    fun applyBlockLocalizedContent(
        bannerTitle: IapBannerLocalizedContent?,
        bannerSubtitle: IapBannerLocalizedContent?
    ): IapRemoteBannerConfig {
        bannerTitle?.let { this.bannerTitle = it }
        bannerSubtitle?.let { this.bannerSubtitle = it }
        return this
    }

    /**
     * A failure in the outer try stops merging at the failing key, but fields written before it
     * keep their new values. For example, {"display":3,"totalTimerMinutes":"x"} sets display to 3,
     * then asInt throws on "x", so the banner keys are skipped.
     */
    fun mergeFromRemoteJson(configJson: String): IapRemoteBannerConfig {
        try {
            val jsonElement = JsonParser.parseString(configJson)
            // A top-level array or primitive leaves the config unchanged.
            if (jsonElement !is JsonObject) return this

            val jsonObject = jsonElement.asJsonObject

            jsonObject.get("display")?.let {
                if (it !is JsonNull) {
                    display = it.asInt
                }
            }

            jsonObject.get("variant")?.let {
                if (it !is JsonNull) {
                    variant = it.asString
                }
            }

            jsonObject.get("planType")?.let {
                if (it !is JsonNull) {
                    // Whitespace-only text becomes null, clearing any earlier planType instead of
                    // storing an empty string.
                    planType = it.asString.trim().takeUnless { pt -> pt.isEmpty() }
                }
            }

            jsonObject.get("totalTimerMinutes")?.let {
                if (it !is JsonNull) {
                    totalTimerMinutes = it.asInt
                }
            }

            jsonObject.get("bannerTitle")?.let {
                if (it !is JsonNull) {
                    // A decoding failure is caught here, so a bad bannerTitle keeps the old title
                    // and the subtitle is still merged.
                    val titleContent = runCatching { Gson().fromJson(it, IapBannerLocalizedContent::class.java) }.getOrNull()
                    titleContent?.let { content -> bannerTitle = content }
                }
            }

            jsonObject.get("bannerSubtitle")?.let {
                if (it !is JsonNull) {
                    val subtitleContent = runCatching { Gson().fromJson(it, IapBannerLocalizedContent::class.java) }.getOrNull()
                    subtitleContent?.let { content -> bannerSubtitle = content }
                }
            }

        } catch (_: Exception) {
            // Ignore malformed json
        }

        return this
    }

    /**
     * Null or 0 gives a 10-minute default, and other values are clamped to 1..1440. So -5 gives
     * 60,000 ms and 2000 gives 86,400,000 ms.
     */
    fun timerDurationMs(): Long {
        val minutes = totalTimerMinutes ?: 0
        val validMinutes = if (minutes == 0) 10 else minutes.coerceIn(1, 1440)
        return validMinutes * 60 * 1000L
    }

    fun usesResultBannerLayoutV2(): Boolean {
        // Only "B" or "b" gives true; null or any other variant gives false.
        return variant?.equals("B", ignoreCase = true) == true
    }
}
