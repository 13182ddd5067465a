package app.di3

import Al.a_2
import Dl.b
import ads.AdsManager
import android.content.Context
import app.billing.remoteconfig.RemoteConfigManager
import app.documents5.HomeViewModel
import kotlin.jvm.internal.Lambda
import onboarding.OnboardingViewModel
import app.prefs.usecase.PrefsUseCases
import app.promo.BannerVisibilityChecker
import app.promo.PaywallPrefsHolder
import app.promo.SplashPaywallGate
import purchase.PurchaseManager
import app.remoteconfig.RemoteConfigWrapper
import settings.SettingsViewModel

/**
 * arity is only passed on to Lambda. index alone decides what invoke builds.
 */
public class LambdaDefinitionFactory(
    arity: Int,
    public val index: Int

) : Lambda<Any>(arity), Function2<b, a_2, Any> {

    override fun invoke(scope: b, params: a_2): Any = when (index) {
        // Arguments are resolved left to right, so Context is looked up only after PrefsUseCases
        // succeeds.
        0 -> SplashPaywallGate(
            scope.a(null, null, PrefsUseCases::class) as PrefsUseCases,
            scope.a(null, null, Context::class) as Context,
            scope.a(null, null, RemoteConfigManager::class) as RemoteConfigManager
        )

        1 -> PaywallPrefsHolder(
            scope.a(null, null, PrefsUseCases::class) as PrefsUseCases,
            scope.a(null, null, RemoteConfigManager::class) as RemoteConfigManager
        )

        2 -> HomeViewModel(
            scope.a(null, null, PurchaseManager::class) as PurchaseManager,
            scope.a(null, null, RemoteConfigWrapper::class) as RemoteConfigWrapper,
            scope.a(null, null, PrefsUseCases::class) as PrefsUseCases,
            scope.a(null, null, AdsManager::class) as AdsManager,
            scope.a(null, null, BannerVisibilityChecker::class) as BannerVisibilityChecker,
            scope.a(null, null, RemoteConfigManager::class) as RemoteConfigManager
        )

        // Any index other than 0 to 3 falls through to the else branch below and yields
        // OnboardingViewModel.
        3 -> SettingsViewModel()
        else -> OnboardingViewModel()

    }
}
