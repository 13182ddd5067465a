/*
 * Supplies the splash activity's dependencies lazily: each instance, when invoked, resolves one
 * Koin definition or view model chosen by its index.
 */
package app.splash

import android.content.SharedPreferences
import app.repository.BillingRepository
import app.billing.remoteconfig.RemoteConfigManager
import onboarding.OnboardingConfig
import app.norralix.FileScanViewModel
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class SplashInjectionLambda(
    private val activity: SplashActivity,
    private val index: Int,
) : () -> Any? {
    /**
     * Indices 0 to 4 resolve plain Koin definitions and 5 the SplashViewModel; any other index,
     * such as 6 or -1, yields the FileScanViewModel.
     */
    override fun invoke(): Any? = when (index) {
        0 -> activity.get<SharedPreferences.Editor>()
        1 -> activity.get<SharedPreferences>()
        2 -> activity.get<BillingRepository>()
        3 -> activity.get<RemoteConfigManager>()
        4 -> activity.get<OnboardingConfig>()
        5 -> activity.getViewModel<SplashViewModel>()
        else -> activity.getViewModel<FileScanViewModel>()
    }
}
