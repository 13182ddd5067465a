package utils

import android.app.Activity

/**
 * An interstitial's callback that has nothing to do on its screen (the outside viewer's exit ad
 * shown, kind 1); the ad stand-ins never show one.
 */
class AdCloseCallback(val activity: Activity, val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
