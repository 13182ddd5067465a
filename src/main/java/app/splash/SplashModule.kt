package app.splash

import onboarding.OnboardingConfig
import org.koin.dsl.module

/**
 * What the splash screen looks up beyond the app module's cases in the build: the onboarding flow
 * holder (AppModule registers the remote-config wrapper and use cases and the splash and file-scan
 * view models).
 */
val splashModule = module {
    single { OnboardingConfig() }
}
