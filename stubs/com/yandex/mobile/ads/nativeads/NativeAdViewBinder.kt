// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.nativeads

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The views of one native ad layout, by role. */
class NativeAdViewBinder private constructor(val nativeAdView: View, val views: Map<String, View?>) {
    class Builder(private val nativeAdView: View) {
        private val views = HashMap<String, View?>()

        private fun put(role: String, view: View?) = apply { views[role] = view }

        fun setFaviconView(view: ImageView?) = put("favicon", view)
        fun setDomainView(view: TextView?) = put("domain", view)
        fun setSponsoredView(view: TextView?) = put("sponsored", view)
        fun setAgeView(view: TextView?) = put("age", view)
        fun setFeedbackView(view: ImageView?) = put("feedback", view)
        fun setMediaView(view: MediaView?) = put("media", view)
        fun setIconView(view: ImageView?) = put("icon", view)
        fun setTitleView(view: TextView?) = put("title", view)
        fun setReviewCountView(view: TextView?) = put("review_count", view)
        fun <T> setRatingView(view: T?): Builder where T : View, T : Rating = put("rating", view)
        fun setPriceView(view: TextView?) = put("price", view)
        fun setBodyView(view: TextView?) = put("body", view)
        fun setCallToActionView(view: TextView?) = put("call_to_action", view)
        fun setWarningView(view: TextView?) = put("warning", view)
        fun build() = NativeAdViewBinder(nativeAdView, views)
    }
}
