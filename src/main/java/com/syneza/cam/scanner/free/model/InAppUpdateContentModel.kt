/*
 * Carries an update's version, plus headline and what's-new text in string-keyed maps.
 */
package com.syneza.cam.scanner.free.model

data class InAppUpdateContentModel(
    val versionName: String,
    val versionCode: String,
    val headLine: Map<String, String>,
    val whatsNew: Map<String, List<String>>
)
