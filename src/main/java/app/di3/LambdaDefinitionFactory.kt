/*
 * Builds one of five view models or helpers for an integer index, pulling each constructor
 * argument from the Koin scope; the parameters argument is never read. Indexes 0 and 1 share
 * PrefsUseCases and RemoteConfigManager, and index 2 gathers six dependencies for HomeViewModel.
 * Index 3 and the fallback take no arguments.
 */
package app.di3

import app.pdf3.BannerEligibility
import android.content.Context
import app.billing.remoteconfig.RemoteConfigManager
import app.documents5.HomeViewModel
import kotlin.jvm.internal.Lambda
import onboarding.OnboardingViewModel
import app.prefs.usecase.PrefsUseCases
import app.promo.BannerVisibilityChecker
import app.promo.PaywallPrefsHolder
import app.promo.SplashPaywallGate
import app.document.usecase.ScannerUseCases
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remoteconfig.RemoteConfigWrapper
import settings.SettingsViewModel

/**
 * The arity goes only to the Lambda superclass; the index alone chooses what invoke builds.
 */
public class LambdaDefinitionFactory(
    arity: Int,
    public val index: Int

) : Lambda<Any>(arity), Function2<Scope, ParametersHolder, Any> {

    /**
     * Any index other than 0 to 3, including negative ones, falls through to OnboardingViewModel
     * instead of failing.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (index) {
        0 -> SplashPaywallGate(
            scope.get<PrefsUseCases>(),
            scope.get<Context>(),
            scope.get<RemoteConfigManager>()
        )

        1 -> PaywallPrefsHolder(
            scope.get<PrefsUseCases>(),
            scope.get<RemoteConfigManager>()
        )

        // Arguments are resolved in constructor order, so a failed lookup such as ScannerUseCases
        // stops the lookups after it.
        2 -> HomeViewModel(
            scope.get<ScannerUseCases>(),
            scope.get<RemoteConfigWrapper>(),
            scope.get<PrefsUseCases>(),
            scope.get<BannerEligibility>(),
            scope.get<BannerVisibilityChecker>(),
            scope.get<RemoteConfigManager>()
        )

        3 -> SettingsViewModel()
        else -> OnboardingViewModel()

    }
}
