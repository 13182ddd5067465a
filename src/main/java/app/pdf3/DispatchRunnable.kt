package app.pdf3

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.iap.VipBannerController
import com.hm.admanagerx.InterAdLoader

/**
 * A task posted for a screen; [kind] picks what runs on [target]. Kinds 9 and 10 are the splash
 * IAP dialog's, 1 the VIP banner's, 11 the interstitial's (the other kinds belong to callers still out of the build).
 */
class DispatchRunnable(val kind: Int, val host: Any?, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // The dialog's feature pager moves on to the next slide; the page callback posts the
            // next move once it settles.
            9 -> (target as ViewPager2).let { it.setCurrentItem(it.currentItem + 1, true) }
            // The close button shows once the dialog's close delay has passed.
            10 -> (target as View).visibility = View.VISIBLE
            // The VIP banner's countdown has run out: the banner slides out.
            1 -> (target as VipBannerController).dismissBanner()
            // A second after the interstitial showed (AdFullScreenCallback 0), its loading dialog closes, as the
            // app-open ad's does after 300 ms (AppOpenRunnable 0); guess.
            11 -> (target as InterAdLoader).dismissProgressDialog()
        }
    }
}
