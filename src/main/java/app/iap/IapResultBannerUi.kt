package app.iap

import android.view.View
import android.widget.TextView
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn

/**
 * Groups the banner's views so they travel as one value. Each RollingDigitColumn holds one digit.
 */
data class IapResultBannerUi(
    @JvmField val root: View,
    val title: TextView,
    val subtitle: TextView,
    val closeButton: View,
    @JvmField val rollingMTens: RollingDigitColumn,
    @JvmField val rollingMOnes: RollingDigitColumn,
    @JvmField val rollingSTens: RollingDigitColumn,
    @JvmField val rollingSOnes: RollingDigitColumn,
)
