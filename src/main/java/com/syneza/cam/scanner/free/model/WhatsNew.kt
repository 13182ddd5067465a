/*
 * Holds one list of nullable strings per language code, with the two Chinese variants tagged
 * through NameAlias as "zh-CN" and "zh-TW". The Indonesian code `in` is backtick-escaped because
 * it is a Kotlin keyword.
 */
package com.syneza.cam.scanner.free.model

import androidx.annotation.Keep
import app.meta.NameAlias

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so the property
 * names stay as written.
 */
@Keep
data class WhatsNew(
    val ar: List<String?>,
    val bn: List<String?>,
    val da: List<String?>,
    val de: List<String?>,
    val en: List<String?>,
    val es: List<String?>,
    val fa: List<String?>,
    val fr: List<String?>,
    val hi: List<String?>,
    val `in`: List<String?>,
    val it: List<String?>,
    val iw: List<String?>,
    val ja: List<String?>,
    val ko: List<String?>,
    val no: List<String?>,
    val ms: List<String?>,
    val nl: List<String?>,
    val pl: List<String?>,
    val pt: List<String?>,
    val ro: List<String?>,
    val ru: List<String?>,
    val th: List<String?>,
    val tr: List<String?>,
    val uk: List<String?>,
    val vi: List<String?>,
    val el:List<String?>,
    val uz: List<String?>,
    val hu: List<String?>,
    val sk: List<String?>,
    @NameAlias("zh-CN")
    val simplified_chinies: List<String?>,
    @NameAlias("zh-TW")
    val traditional_chinies: List<String?>,
)
