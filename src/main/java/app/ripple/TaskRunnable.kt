package app.ripple

import androidx.core.widget.NestedScrollView
import app.billing.remoteconfig.RemoteConfigManager
import app.iap.IapResultBannerController
import app.pdf3.createRemoveAdsIntent
import app.pdf3.showKeyboardDelayed
import app.ui.binding.TextFieldBinding
import com.hm.admanagerx.InterAdLoader
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.RewardedAdLoader
import com.hm.admanagerx.RewardedInterAdLoaderX
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity

/**
 * Runs one of several posted actions on [target], chosen by [kind]. Kinds 3 (the rating
 * sheet), 4 (a password field), 10 (the result IAP banner's re-check), 15 (the unlock screen's remove-ads paywall), 24, 26 and 27 (the
 * ad loaders' clean-ups) are in the build; the other kinds wait in TaskRunnablePending.kt.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // 130 is View.FOCUS_DOWN: the sheet scrolls to its bottom.
            3 -> ((target) as NestedScrollView).fullScroll(130)
            // The password popups' field takes the focus and the keyboard once laid out.
            4 -> ((target) as TextFieldBinding).run {
                passwordEt.requestFocus()
                showKeyboardDelayed(passwordEt)
            }
            10 -> {
                val config = RemoteConfigHelper.getIapBannerConfig("key_iap_result_banner")
                ((target) as IapResultBannerController).showBanner(config)
            }
            15 -> {
                val activity = (target) as UnlockPdfMainActivity
                activity.startActivity(
                    createRemoveAdsIntent(
                        activity,
                        RevenueCatControlModel().fetchRevenueCatControlData(
                            ((activity.remoteConfig as Lazy<*>).value as RemoteConfigManager)
                                .revenueCatPaywall
                                .removeAdsRevenueCatPaywall
                        )
                    )
                )
            }
            24 -> ((target) as InterAdLoader).run { interstitialAd = null }
            26 -> ((target) as RewardedAdLoader).run { rewardedAd = null }
            27 -> ((target) as RewardedInterAdLoaderX).dialogDismiss()
            else -> {} // these kinds wait in TaskRunnablePending.kt
        }
    }
}
