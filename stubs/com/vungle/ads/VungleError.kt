// Stand-in for the Vungle ad SDK (not served): init reports done, every load reports no fill; no network.
package com.vungle.ads

class VungleError(val code: Int, val errorMessage: String) {
    override fun toString() = "VungleError(code=$code, message=$errorMessage)"

    companion object {
        const val NO_FILL = 10001
    }
}
