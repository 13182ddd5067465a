package app.billing

import app.billing.remoteconfig.OcrQuotaMapper
// The DI's name for the save-quality config source.
import app.billing.remoteconfig.SaveQualityConfigSource as QualityDataSource
import app.dialog.events.RemoveAdsViewModel
import app.events.SplashSubscriptionViewModel
import app.iap4.IapViewModel
import app.onboarding.OnboardingPaywallViewModel
import app.premium.SubscriptionHolder
import app.subscription.HomeSubscriptionViewModel
import app.billing.usecase.BillingUseCases
import app.billing.usecase.GetPlansUseCase
import app.billing.usecase.GetSubscriptionStatusUseCase
import app.billing.usecase.PageContentLoader
import app.billing.usecase.PurchaseUseCase
import app.billing.usecase.QualityResolver
import app.billing.usecase.ResolveLeastPricedOfferUseCase
import app.billing.usecase.RestorePurchasesUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module declaring billing-related dependencies.
 *
 * The module registers singletons for use cases, quality helpers and the
 * product catalog, a factory for the subscription holder, and the view models.
 */
val billingModule = module {
    // One repository for the app: the paywalls ask for it by the interface or by the class.
    single { BillingRepositoryImpl(androidContext(), get()) } bind app.repository.BillingRepository::class
    single { GetPlansUseCase(get()) }
    single { GetSubscriptionStatusUseCase(get()) }
    single { PurchaseUseCase(get()) }
    single { RestorePurchasesUseCase(get()) }
    single { ResolveLeastPricedOfferUseCase(get()) }

    single { QualityDataSource(get()) }
    single { QualityResolver(get()) }
    // ProductCatalog is single, so every consumer shares one catalog built from the application
    // context.
    single { ProductCatalog(androidContext()) }
    single { OcrQuotaMapper(get()) }
    single { PageContentLoader(get()) }
    // The five arguments are resolved by parameter type from this graph.
    single { BillingUseCases(get(), get(), get(), get(), get()) }
    // factory gives each injection point, such as SplashSubscriptionViewModel, its own
    // SubscriptionHolder instance.
    factory { SubscriptionHolder(get()) }

    viewModel { RemoveAdsViewModel(billingRepository = get(), billingUseCases = get()) }
    viewModel { SplashSubscriptionViewModel(billingRepository = get(), billingUseCases = get(), discountPopupResolver = get<SubscriptionHolder>().subscriptionViewModel) }
    viewModel { HomeSubscriptionViewModel(billingRepository = get(), billingUseCases = get()) }
    viewModel { IapViewModel(billingRepository = get(), billingUseCases = get()) }
    viewModel { OnboardingPaywallViewModel(billingRepository = get(), billingUseCases = get()) }
}
