/*
 * Describes an available app update as read by Gson from JSON keyed by the @SerializedName values.
 * It carries a version code and name, a headline, an optional subtitle and what's-new content.
 * Equality and hashing cover all five properties.
 */
package com.syneza.cam.scanner.free.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class InAppUpdateModel(
    @SerializedName("versionCode") val versionCode: Int,
    @SerializedName("versionName") val versionName: String,
    @SerializedName("headLine") val headLine: Headline,
    @SerializedName("subTitle") val subTitle: Headline? = null,
    @SerializedName("whatsNew") val whatsNew: WhatsNew
){
    override fun hashCode(): Int {
        var result = versionCode.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + headLine.hashCode()
        // A missing subtitle adds 0, so a null subTitle still hashes consistently.
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + whatsNew.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAppUpdateModel) return false

        if (versionCode != other.versionCode) return false
        if (versionName != other.versionName) return false
        if (headLine != other.headLine) return false
        if (subTitle != other.subTitle) return false
        if (whatsNew != other.whatsNew) return false

        return true
    }
}
