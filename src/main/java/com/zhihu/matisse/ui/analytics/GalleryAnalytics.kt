package com.zhihu.matisse.ui.analytics

import com.syneza.cam.scanner.free.utils.EventsTree

/** Gallery screen events, tagged with the feature that opened the gallery. */
object GalleryAnalytics {
    @JvmStatic fun logEvent(name: String, featureCode: String?) {
        EventsTree.logEvent(name, mapOf("feature_code" to featureCode))
    }
}
