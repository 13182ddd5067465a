package app.ads2

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.billing.remoteconfig.RemoteConfigManager
import app.billing.usecase.PageContentLoader
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.hm.admanagerx.isPremium

/**
 * R8-merged holder; in the build with kind 7 only, the result screens' OCR quota gate. Its other
 * kinds, and the gate's check (runIfOcrAllowed), wait in MultiRoleHolderPending.kt.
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
}
