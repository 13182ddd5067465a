/*
 * Holds one headline string per language code, filled by Gson from a JSON object whose keys match
 * the property names.
 */
package com.syneza.cam.scanner.free.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming the fields Gson matches by name; the hyphenated keys zh-CN
 * and zh-TW need SerializedName, and in needs backticks because it is a Kotlin keyword.
 */
@Keep
data class Headline(
    val ar: String,
    val bn: String,
    val da: String,
    val de: String,
    val en: String,
    val es: String,
    val fa: String,
    val fr: String,
    val hi: String,
    val `in`: String,
    val it: String,
    val iw: String,
    val ja: String,
    val ko: String,
    val no: String,
    val ms: String,
    val nl: String,
    val pl: String,
    val pt: String,
    val ro: String,
    val ru: String,
    val th: String,
    val tr: String,
    val uk: String,
    val vi: String,
    val el: String,
    val uz: String,
    val hu: String,
    val sk: String,
    @SerializedName("zh-CN")
    val simplifiedChinese: String,
    @SerializedName("zh-TW")
    val traditionalChinese: String,
)
