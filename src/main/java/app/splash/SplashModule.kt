package app.splash

import onboarding.OnboardingConfig
import org.koin.dsl.module

/**
 * What the splash screen looks up beyond the app module's cases in the build: the onboarding flow
 * holder (AppModule registers the remote-config wrapper and use cases and the splash and file-scan
 * view models; app.billing.billingModule the splash IAP dialog's view model).
 */
val splashModule = module {
    single { OnboardingConfig() }
}
