// Stand-in for the Vungle ad SDK (not served): init reports done, every load reports no fill; no network.
package com.vungle.ads

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}
