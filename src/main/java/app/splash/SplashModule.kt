package app.splash

import app.norralix.FileScanViewModel
import app.remoteconfig.RemoteConfigWrapper
import app.remoteconfig2.ApiKeyProvider
import app.remoteconfig2.RemoteConfigUseCases
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import data.repo.RepositoryHolder
import onboarding.OnboardingConfig
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What the splash screen looks up beyond the app module's cases in the build (AppModule's own
 * cases for these wait in AppModulePending): the remote-config wrapper and use cases, the onboarding
 * flow holder and the splash and file-scan view models.
 */
val splashModule = module {
    single { RemoteConfigWrapper(FirebaseRemoteConfig.getInstance()) }
    single { RepositoryHolder(get()) }
    single { RemoteConfigUseCases(ApiKeyProvider(get())) }
    single { OnboardingConfig() }
    viewModel { SplashViewModel(get(), get(), get(), get(), androidApplication()) }
    viewModel { FileScanViewModel(get(), get(), get(), get()) }
}
