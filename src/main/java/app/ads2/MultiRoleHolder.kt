package app.ads2

import android.content.Intent
import android.preference.PreferenceManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import app.billing.model.NoPaywall
import app.billing.model.OcrTrigger
import app.billing.model.RequiresPremium
import app.pdf3.createPaywallIntent
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import org.koin.android.ext.android.get

/**
 * R8-merged holder; in the build with kind 7 only, the result screens' OCR quota gate
 * (runIfOcrAllowed). Its other kinds wait in MultiRoleHolderPending.kt.
 */
class MultiRoleHolder {
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Built as a property of the screen, so the paywall launcher is registered before the screen
     * starts. The OCR action that the quota holds back (third) runs when the paywall returns with
     * the user premium.
     */
    constructor(activity: LocalizationActivity, resolveOcrQuotaGate: PageContentLoader, remoteConfigManager: RemoteConfigManager) {
        kind = 7
        first = activity
        second = resolveOcrQuotaGate
        fourth = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (activity.isPremium()) (third as? () -> Any?)?.invoke()
        } as ActivityResultLauncher<*>
    }

    /**
     * The free OCR quota's gate: while free uses are left (or for a premium user) the OCR action
     * runs; once they are used up the quota's trigger decides: the paywall holds the action back
     * until the user comes back premium, any other trigger lets it through to the OCR screen,
     * which shows its popup.
     */
    fun runIfOcrAllowed(onAllowed: Function0<Any?>) {
        val activity = first as LocalizationActivity
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        var credits = defaultSharedPreferences.getInt("auto_ocr_credits_count", -1)
        val quotaGate = second as PageContentLoader
        if (credits < 0) {
            val quotaConfig = quotaGate.dataSource.buildQuotaInfo()
            val defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = defaultSharedPreferences2.edit()
            credits = quotaConfig.freeLimit
            editor.putInt("auto_ocr_credits_count", credits).apply()
        }
        val result = quotaGate.resolvePageLoad(credits, activity.isPremium())
        if (result == NoPaywall) {
            onAllowed.invoke()
            return
        }
        if (result !is RequiresPremium) {
            throw kotlin.NoWhenBranchMatchedException()
        }
        if (result.trigger == OcrTrigger.PAYWALL) {
            third = onAllowed
            (fourth as ActivityResultLauncher<Intent>).launch(
                createPaywallIntent(activity, RevenueCatControlModel().fetchRevenueCatControlData(
                    activity.get<RemoteConfigManager>().revenueCatPaywall.mainRevenueCatPaywall))
            )
            return
        }
        onAllowed.invoke()
    }
}
