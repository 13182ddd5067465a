/*
 * Decides whether the home gift offer chip is shown and runs its countdown. refresh() checks
 * eligibility once per view model, requires a non-blank display price, then reads a deadline kept
 * in preferences. It creates that deadline on first use and marks the offer expired for good once
 * the deadline has passed. Any failed check hides the offer. When time remains, the banner is
 * shown and scheduleHomeGiftOfferCountdown replaces any running HomeCountdownTimer with one for
 * the time left.
 */
package app.home

import app.common.IapScreenType
import app.countdown.HomeCountdownTimer
import app.iap.resolveDisplayPrice
import app.util.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/**
 * Refreshes the home header gift offer chip and its countdown.
 */
class HomeGiftOfferRefresher(private val activity: HomeActivity) {
    fun refresh() {
        val viewModel = activity.premiumViewModel
        val config = activity.premiumViewModel.iapRemoteBannerConfig
        // Eligibility is evaluated only once and then cached in the view model
        if (!viewModel.homeOfferChecked) {
            viewModel.homeOfferAllowed = viewModel.offerPolicy.isEligible(config, IapScreenType.HOME)
            AppUtils.validateLogArgs("HomeGift", "HomeGift canShowHomeOffer " + viewModel.homeOfferAllowed)
            viewModel.homeOfferChecked = true
        }
        val canShowHomeOffer = viewModel.homeOfferAllowed
        if (!canShowHomeOffer) {
            activity.hideHomeGiftOffer("refreshHomeGiftOfferChip second if")
            return
        }

        val iapConfig = activity.premiumViewModel.iapRemoteBannerConfig
        val productInfo = activity.getProductForCategory(iapConfig.planType)

        val priceText = productInfo?.let { resolveDisplayPrice(it) }
        if (priceText.isNullOrBlank()) {
            activity.hideHomeGiftOffer("refreshHomeGiftOfferChip third if")
            return
        }

        val timerDurationMs = activity.premiumViewModel.iapRemoteBannerConfig.timerDurationMs()
        val now = System.currentTimeMillis()

        val scheduleCountdown = if (!activity.getPreferences().getBoolean(
                "pref_home_gift_offer_expired_v1", false)) {
            val storedDeadline = activity.getPreferences().getLong("pref_home_gift_offer_deadline_ms_v1", 0L)
            // Example: with no stored deadline (0) and timerDurationMs 3600000, the deadline
            // becomes now plus one hour and is saved. A later refresh before then reuses the
            // stored value; after it, the expired flag is set and null hides the chip.
            when {
                storedDeadline > now -> {
                    storedDeadline
                }

                storedDeadline <= 0L -> {
                    val deadline = now + timerDurationMs
                    activity.getPreferences().edit().putLong("pref_home_gift_offer_deadline_ms_v1", deadline)
                        .putBoolean("pref_home_gift_offer_expired_v1", false)
                        .apply()
                    deadline
                }

                else -> {
                    activity.getPreferences().edit().putBoolean("pref_home_gift_offer_expired_v1", true)
                        .apply()
                    null
                }
            }
        } else {
            // Countdown disabled permanently after first expiry
            null
        }

        if (scheduleCountdown === null) {
            activity.hideHomeGiftOffer("refreshHomeGiftOfferChip forth if")
            return
        }

        // Showing is skipped if the activity is no longer alive, though the deadline is already
        // persisted.
        if (!activity.isActivityAlive()) return

        activity.showOfferBanner(true, activity.premiumViewModel.iapRemoteBannerConfig)
        scheduleHomeGiftOfferCountdown(scheduleCountdown)
    }

    private fun scheduleHomeGiftOfferCountdown(deadline: Long) {
        // Cancelling first keeps a single timer. remaining is recomputed because time has passed
        // since refresh chose the deadline.
        activity.countdownTimer?.cancel()
        activity.countdownTimer = null

        val remaining = deadline - System.currentTimeMillis()
        if (remaining <= 0) {
            activity.getPreferencesEditor().putBoolean("pref_home_gift_offer_expired_v1", true)
                .apply()
            activity.hideHomeGiftOffer("scheduleHomeGiftOfferCountdown")
            return
        }

        activity.updateCountdown(remaining)

        activity.countdownTimer = HomeCountdownTimer(
            millisInFuture = remaining,
            activity = activity
        ).start()
    }
}
