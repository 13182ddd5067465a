/*
 * A callable built by AdLoaderHelper: mode 0 shows a rewarded ad, and any other mode shows a
 * rewarded interstitial. Each invoke runs shimmerAction, resolves the config with
 * loading-before-ad turned off, and passes positional callbacks to AdsManagerX. A fresh flag lets
 * earnReward and closeAd run at most once, and the callback that only sets the flag blocks them if
 * it fires first. The last callback runs action.
 */
package ads

import androidx.appcompat.app.AppCompatActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import kotlin.jvm.internal.Ref

class RewardedAdShower(
    val shimmerAction: () -> Unit,
    val adConfig: AdConfigManager,
    val activity: AppCompatActivity,
    val earnReward: () -> Unit,
    val closeAd: () -> Unit,
    val action: () -> Unit,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // A new flag for each show, so an earlier show cannot block the reward of a later
                // one.
                val ran = Ref.BooleanRef()
                shimmerAction()
                AdsManagerX.showRewardedAd(activity,
                    AdsManagerX.resolveRewardedAdConfigForShow(adConfig).apply {
                        // Applied to the config returned by resolveRewardedAdConfigForShow, before
                        // it is passed to showRewardedAd.
                        config.setShowLoadingBeforeAd(
                            false
                        )
                    },
                    {
                        // A second delivery of this callback is ignored, so the reward and closeAd
                        // happen once.
                        if (!ran.element) {
                            ran.element = true
                            earnReward.invoke()
                            closeAd.invoke()
                        }
                    },
                    {},
                    {},
                    {},
                    { ran.element = true },
                    { r ->

                    },
                    { action() }
                )
            }
            else -> {
                val ran = Ref.BooleanRef()
                shimmerAction()
                AdsManagerX.showRewardedInterstitialAd(activity,
                    AdsManagerX.resolveRewardedInterstitialConfigForShow(adConfig).apply {
                        config.setShowLoadingBeforeAd(
                            false
                        )
                    },
                    {},
                    {
                        // In this call the reward callback is in second position, not first as in
                        // showRewardedAd.
                        if (!ran.element) {
                            ran.element = true
                            earnReward.invoke()
                            closeAd.invoke()
                        }
                    },
                    {},
                    {},
                    { ran.element = true },
                    { r ->

                    },
                    { action() }
                )
            }
        }
    }
}
