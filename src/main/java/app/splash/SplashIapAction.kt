/*
 * Adapts a one-argument callback that starts the splash in-app purchase flow for the given product
 * and product id. Both kind branches cast the argument to Activity, so any other argument throws
 * ClassCastException, and both return Unit.
 */
package app.splash

import android.app.Activity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.splashiap.SplashIapConfig

class SplashIapAction(
    private val activity: SplashActivity,
    private val product: SplashIapConfig,
    private val productId: String,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(param1: Any?): Any {
        return when (kind) {
            0 -> {
                param1 as Activity
                activity.startSplashIapFlow(product, productId)
                Unit
            }
            else -> {
                param1 as Activity
                activity.startSplashIapFlow(product, productId)
                Unit
            }
        }
    }
}
