/*
 * Shows a remove-ads banner in an AdSlot binding and ties it to the activity's lifecycle, so a
 * destroyed activity detaches the controller. show hides the banner for premium or ads-removed
 * users, or when BannerVisibilityChecker rejects the remote config. Otherwise it fills the texts,
 * slides the banner in, and starts a countdown one frame later. cancelTimer bumps timerGeneration,
 * which lets a pending start see that it is stale. hideBanner and dismissBanner act on the binding
 * that show stored, and do nothing before show runs or after detach.
 */
package app.iap

import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ads.DeferredInitializer
import app.editor.ClickHandler
import app.jalrinix.ViewAnimationListener
import app.pdf3.BannerPlacement
import app.pdf3.CountdownDigitsTimer
import app.promo.BannerVisibilityChecker
import app.ui.bind.AdSlot
import app.util8.ViewUtils
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.R
import com.hm.admanagerx.isAdsRemoved
import utils.AppUtils as RollingDigitUtils

class VipBannerController(
    val iapBannerUseCase: BannerVisibilityChecker,
) : DefaultLifecycleObserver {
    /**
     * The activity, binding and lifecycle fields are set by show and cleared by detach.
     */
    var activity: FragmentActivity? = null
    var binding: AdSlot? = null
    var lifecycle: Lifecycle? = null
    var attached: Boolean = false
    var countdownTimer: CountdownDigitsTimer? = null
    /**
     * Incremented by every cancelTimer. For example, show captures 3, then hideBanner raises it to
     * 4 before the posted block runs, so the block returns without creating a timer.
     */
    private var timerGeneration = 0
    var onVipBannerClick: () -> Unit = { DeferredInitializer(10)() }

    fun show(
        activity: FragmentActivity,
        vipBannerBinding: AdSlot,
        onVipBannerClick: () -> Unit,
        ocrBannerShow: (Boolean) -> Unit,
    ) {
        // Calling show again first runs detach, so the old timer stops and the observer is not
        // registered twice.
        if (this.attached) {
            detach()
        }
        this.attached = true
        this.activity = activity
        this.binding = vipBannerBinding
        this.onVipBannerClick = onVipBannerClick
        this.lifecycle = activity.lifecycle
        // Registering here lets onDestroy call detach.
        activity.lifecycle.addObserver(this)
        val activity2 = this.activity ?: return
        val vipBanner = this.binding ?: return
        val container = vipBanner.root
        // In this branch and the rejected-config branch, the caller gets true through
        // ocrBannerShow and the banner is hidden. It gets false only when the banner is shown.
        if (isPremium(activity2) || isAdsRemoved(activity2)) {
            ocrBannerShow(true)
            ViewUtils.postGone(container)
            cancelTimer()
        } else {
            val remoteSettings = RemoteConfigHelper.getIapBannerConfig("key_iap_vip_remove_ads_banner")
            if (!this.iapBannerUseCase.shouldShowBanner(remoteSettings, BannerPlacement.VIP_REMOVE_ADS_BANNER)) {
                ocrBannerShow(true)
                ViewUtils.postGone(container)
                cancelTimer()
                return
            }
            var title = RollingDigitUtils.getLocalizedText(remoteSettings.bannerTitle)
            // A blank localized value falls back to the bundled string.
            if (title.isBlank()) {
                title = activity2.getString(R.string.title_bi_tang_quang_cao_va_khoa_duong_det)
            }
            var subtitle = RollingDigitUtils.getLocalizedText(remoteSettings.bannerSubtitle)
            if (subtitle.isBlank()) {
                subtitle = activity2.getString(R.string.des_bi_tang_quang_cao_va_khoa_duong_det)
            }
            vipBanner.titleText.text = title
            vipBanner.subtitleText.text = subtitle
            vipBanner.closeButton.setOnClickListener(ClickHandler(this, 17))
            val slideIn = AnimationUtils.loadAnimation(activity2, R.anim.slide_in_bottom)
            // The view is made visible before the slide-in starts.
            container.visibility = View.VISIBLE
            ocrBannerShow(false)
            container.startAnimation(slideIn)
            val durationMs = remoteSettings.timerDurationMs()
            // Cancelling before the generation is read invalidates any start posted by an earlier
            // show.
            cancelTimer()
            val generation = this.timerGeneration
            container.post {
                // The post runs after the current frame. If the activity is finishing by then, or
                // the timer was cancelled since posting, no timer is created.
                if (activity2.isFinishing || generation != this.timerGeneration) {
                    return@post
                }
                val minTens = vipBanner.rollingVipTimerMinTens
                val minOnes = vipBanner.rollingVipTimerMinOnes
                val secTens = vipBanner.rollingVipTimerSecTens
                val secOnes = vipBanner.rollingVipTimerSecOnes
                // The digits show the full duration before the timer begins ticking.
                RollingDigitUtils.updateCountdownDigits(
                    minTens,
                    minOnes,
                    secTens,
                    secOnes,
                    durationMs,
                    false,
                )
                // VipBannerAction with mode 1 is handed to createCountdown as its action.
                val timer =
                    RollingDigitUtils.createCountdown(
                        durationMs,
                        minTens,
                        minOnes,
                        secTens,
                        secOnes,
                        VipBannerAction(activity2, this, 1),
                    )
                timer.start()
                // Stored so that cancelTimer can stop it later.
                this.countdownTimer = timer
            }
            // Clicks go through mode 0, which checks the network first.
            ViewUtils.setOnClick(container, VipBannerAction(activity2, this, 0))
        }
    }

    /**
     * Hides the banner at once without animation, and keeps the binding and the lifecycle
     * observer.
     */
    fun hideBanner() {
        this.cancelTimer()
        val vipBanner = this.binding ?: return
        val container = vipBanner.root
        container.clearAnimation()
        ViewUtils.postGone(container)
    }

    fun dismissBanner() {
        val activity = this.activity ?: return
        val vipBanner = this.binding ?: return
        val container = vipBanner.root
        this.cancelTimer()
        // A banner that is not visible is just set gone. A visible one slides out, and fillAfter
        // holds the last frame while the listener takes over.
        if (container.visibility != View.VISIBLE) {
            ViewUtils.postGone(container)
        } else {
            container.clearAnimation()
            val slideOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom)
            slideOut.fillAfter = true
            slideOut.setAnimationListener(ViewAnimationListener(container, 2))
            container.startAnimation(slideOut)
        }
    }

    /**
     * Runs even when no timer exists, and still bumps the generation.
     */
    fun cancelTimer() {
        this.countdownTimer?.cancel()
        this.countdownTimer = null
        this.timerGeneration++
    }

    fun detach() {
        // The attached flag makes repeated calls do nothing.
        if (!this.attached) {
            return
        }
        this.attached = false
        this.cancelTimer()
        this.lifecycle?.removeObserver(this)
        this.lifecycle = null
        this.onVipBannerClick = { DeferredInitializer(10)() }
        this.activity = null
        this.binding = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        this.detach()
    }
}
