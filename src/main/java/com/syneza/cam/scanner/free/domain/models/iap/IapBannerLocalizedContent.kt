/*
 * Holds one optional banner string per language, each property named by a language code, and each
 * defaulting to null when that language is absent. The Chinese variants carry NameAlias with the
 * zh-CN and zh-TW codes, since a hyphen can't appear in a Kotlin identifier.
 */
package com.syneza.cam.scanner.free.domain.models.iap

import androidx.annotation.Keep
import app.meta.NameAlias

/**
 * Keep stops code shrinking from removing or renaming this class; `in` is backticked because it is
 * a Kotlin keyword.
 */
@Keep
data class IapBannerLocalizedContent(
    val ar: String? = null,
    val bn: String? = null,
    val da: String? = null,
    val de: String? = null,
    val en: String? = null,
    val es: String? = null,
    val fa: String? = null,
    val fr: String? = null,
    val hi: String? = null,
    val `in`: String? = null,
    val it: String? = null,
    val iw: String? = null,
    val ja: String? = null,
    val ko: String? = null,
    val no: String? = null,
    val ms: String? = null,
    val nl: String? = null,
    val pl: String? = null,
    val pt: String? = null,
    val ro: String? = null,
    val ru: String? = null,
    val th: String? = null,
    val tr: String? = null,
    val uk: String? = null,
    val vi: String? = null,
    val el: String? = null,
    val uz: String? = null,
    val hu: String? = null,
    val sk: String? = null,

    @field:NameAlias("zh-CN")
    val simplifiedChinese: String? = null,

    @field:NameAlias("zh-TW")
    val traditionalChinese: String? = null
)
