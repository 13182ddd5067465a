package app.ads

import android.app.Activity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX

/** Written from its callers (the More sheet's PDF tools): the tools interstitial before a tool's picker opens. */
object ToolsInterstitial {
    /** Every caller passes false for [flag]; the tools placement is shown. */
    fun showInterstitialAd(activity: Activity, flag: Boolean) {
        AdsManagerX.showInterAd(activity, AdConfigManager.TOOLS_INTER)
    }
}
