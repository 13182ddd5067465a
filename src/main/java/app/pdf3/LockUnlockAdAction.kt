/*
 * Runs once when the loading wait for the lock/unlock ad ends, then logs an ad opportunity and
 * shows the interstitial. A BooleanRef shared with other callers makes sure only the first call
 * does this.
 */
package app.pdf3

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import app.util6.EventUtils
import androidx.appcompat.app.AppCompatActivity
import ads.ActionDispatcher
import app.tasks.ActionRunner
import app.watermark.Strings
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import kotlin.jvm.internal.Ref

class LockUnlockAdAction(
    private val dismissed: Ref.BooleanRef,
    private val handler: Handler,
    private val loadingDialog: Dialog?,
    private val context: AppCompatActivity,
    private val screenName: String,
    private val source: String,
    private val featureName: String,
    private val onClose: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A later call does nothing, because the first call sets the shared flag.
        if (dismissed.element) return
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        loadingDialog?.dismiss()
        dismissed.element = true
        val bundle = Bundle()
        bundle.putString("ad_placement", "${screenName}_lock_unlock")
        val adsManager = AdsManagerX
        val adConfig = AdConfigManager.LOCK_UNLOCK_INTER_AD
        // The ad state is checked at this moment, so the logged state matches what the
        // interstitial is about to find.
        val state = if (adsManager.isInterAdLoadedAdmob(adConfig)) "_lock_unlock_ad_available" else "_lock_unlock_ad_not_available"
        bundle.putString("ad_state", Strings.withSuffix(screenName, state))
        EventUtils.logAnalyticsEvent(context, "ad_opportunity", bundle)
        adConfig.config.setShowLoadingBeforeAd(false)
        // Both the close path and the adFailed path pass onClose to their wrappers, so the caller
        // resumes after either outcome.
        adsManager.showInterAd(
            context,
            adConfig,
            AoaActivityState(source, featureName, 0),
            ActionDispatcher(14, onClose, context),
            AoaActivityState(source, featureName, 1),
            adFailed = ActionRunner(onClose, 12)
        )
    }
}
