package app.iap

import android.view.View
import android.widget.TextView
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn

/**
 * Groups the banner's views so they travel as one value. Each RollingDigitColumn holds one digit.
 */
data class IapResultBannerUi(
    val root: View,
    val title: TextView,
    val subtitle: TextView,
    val closeButton: View,
    val rollingMTens: RollingDigitColumn,
    val rollingMOnes: RollingDigitColumn,
    val rollingSTens: RollingDigitColumn,
    val rollingSOnes: RollingDigitColumn,
)
