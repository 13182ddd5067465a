package app.ui.bind

import android.view.View
import android.widget.TextView
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn

/**
 * The VIP remove-ads banner (missing; written from `VipBannerController`, layout
 * `layout_vip_banner`): title, subtitle, close button and the four countdown digits.
 */
class AdSlot(val root: View) {
    val titleText: TextView = root.findViewById(R.id.tvVipTitle)
    val subtitleText: TextView = root.findViewById(R.id.tvVipSubtitle)
    val closeButton: View = root.findViewById(R.id.ivVipClose)
    val rollingVipTimerMinTens: RollingDigitColumn = root.findViewById(R.id.rollingVipTimerMinTens)
    val rollingVipTimerMinOnes: RollingDigitColumn = root.findViewById(R.id.rollingVipTimerMinOnes)
    val rollingVipTimerSecTens: RollingDigitColumn = root.findViewById(R.id.rollingVipTimerSecTens)
    val rollingVipTimerSecOnes: RollingDigitColumn = root.findViewById(R.id.rollingVipTimerSecOnes)
}
