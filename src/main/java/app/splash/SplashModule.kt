package app.splash

import app.iap4.IapViewModel
import onboarding.OnboardingConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What the splash screen looks up beyond the app module's cases in the build: the onboarding flow
 * holder and the splash IAP dialog's view model (AppModule registers the remote-config wrapper and use cases and the splash and file-scan
 * view models).
 */
val splashModule = module {
    single { OnboardingConfig() }
    viewModel { IapViewModel(billingRepository = get(), billingUseCases = get()) }
}
