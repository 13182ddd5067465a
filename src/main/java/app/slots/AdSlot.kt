/*
 * Holds one IAP banner layout's views, each looked up once from root at construction. Every
 * property is non-null, so a root lacking any of these ids makes construction throw.
 */
package app.slots

import android.view.View
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn

/**
 * The result IAP banner's second layout, variant "B" (missing; written from
 * `IapResultBannerController`, layout `layout_iap_result_banner_v2`).
 */
class AdSlot(val root: View) {
    val title: TextView = root.findViewById(R.id.tvIapBannerTitle)
    val subtitle: TextView = root.findViewById(R.id.tvIapBannerSubtitle)
    val closeButton: View = root.findViewById(R.id.ivIapBannerClose)
    /**
     * Four digit columns show minute tens and ones, then second tens and ones: 07:45 spreads as 0,
     * 7, 4, 5.
     */
    val rollingMTens: RollingDigitColumn = root.findViewById(R.id.rollingIapBannerMinTens)
    val rollingMOnes: RollingDigitColumn = root.findViewById(R.id.rollingIapBannerMinOnes)
    val rollingSTens: RollingDigitColumn = root.findViewById(R.id.rollingIapBannerSecTens)
    val rollingSOnes: RollingDigitColumn = root.findViewById(R.id.rollingIapBannerSecOnes)
}
