// Stand-in for the Vungle ad SDK (not served): init reports done, every load reports no fill; no network.
package com.vungle.ads

object VunglePrivacySettings {
    @JvmStatic
    var coppaStatus: Boolean? = null
        private set

    @JvmStatic
    fun setCOPPAStatus(status: Boolean) {
        coppaStatus = status
    }
}
