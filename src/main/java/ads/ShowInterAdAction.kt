/*
 * Shows an interstitial ad after running a pre-ad callback on every call. It resolves the config
 * for showing and turns off the library's own loading-before-ad setting on that resolved config.
 * showLoading then picks one of two showInterAd wirings. With loading on, two AdPaidListener
 * wrappers share one BooleanRef, and the dispatcher is reached only through them. With loading
 * off, the dispatcher is passed directly. In each branch, onDismiss is wrapped in a ButtonHolder
 * whose kind is 3 or 2.
 */
package ads

import app.di.AppModule
import androidx.appcompat.app.AppCompatActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import kotlin.jvm.internal.Ref

internal class ShowInterAdAction(
    private val beforeAd: () -> Unit,
    private val adConfig: AdConfigManager,
    private val showLoading: Boolean,
    private val activity: AppCompatActivity,
    private val dispatcher: ActionDispatcher,
    private val onDismiss: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        beforeAd.invoke()
        val config = AdsManagerX.resolveInterAdConfigForShow(adConfig)
        config.settings.showLoadingBeforeAd = false
        if (showLoading) {
            // Shared flag so the dispatcher runs only once across both callbacks
            val flag = Ref.BooleanRef()
            AdsManagerX.showInterAd(
                activity,
                config,
                CameraCallback(10),
                AdPaidListener(flag, dispatcher, 0),
                CameraCallback(10),
                AdPaidListener(flag, dispatcher, 1),
                onAdImpression = AppModule(5),
                onAdFinished = ButtonHolder(3, onDismiss)
            )
        } else {
            AdsManagerX.showInterAd(
                activity,
                config,
                CameraCallback(10),
                dispatcher,
                CameraCallback(10),
                CameraCallback(10),
                onAdImpression = AppModule(5),
                onAdFinished = ButtonHolder(2, onDismiss)
            )
        }
    }
}
