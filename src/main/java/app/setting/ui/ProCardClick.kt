package app.setting.ui

import app.pdf3.createPaywallIntent
import app.pdf3.createRemoveAdsIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.syneza.cam.scanner.free.activity.setting.SettingActivity

/**
 * The settings screen's pro-card tap (kind 7), given the card's index: the first card opens the
 * premium paywall, the second the remove-ads one.
 */
class ProCardClick(private val activity: SettingActivity, private val kind: Int) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val model = RevenueCatControlModel()
        activity.startActivity(
            if (index == 0) createPaywallIntent(activity, model) else createRemoveAdsIntent(activity, model)
        )
    }
}
