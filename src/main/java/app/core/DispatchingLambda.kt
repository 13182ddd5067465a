package app.core

import android.app.Application
import app.billing.BillingRepositoryImpl
import app.billing.ProductCatalog
import app.billing.usecase.BillingUseCases
import app.billing.usecase.GetPlansUseCase
import app.billing.usecase.GetSubscriptionStatusUseCase
import app.billing.usecase.PurchaseUseCase
import app.billing.usecase.ResolveLeastPricedOfferUseCase
import app.billing.usecase.RestorePurchasesUseCase
import app.events.SplashSubscriptionViewModel
import app.premium.SubscriptionHolder
import app.di.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import session.SessionTracker

/**
 * Merged lambda selected by index. Case 0 is the Koin start that MyApplication hands to startKoin:
 * the application is the Android context and the app's modules are loaded. Each module of the app
 * is listed in [appModules] as its class comes into the build (app.di.AppModule 12 to 21, 24, 25 and
 * 28, di.FolderModuleDefinition, app.billing.DefinitionFactory are still out, see README).
 */
class DispatchingLambda(private val target: Any?, private val index: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? = when (index) {
        0 -> {
            val koin = input as KoinApplication
            koin.androidContext(target as Application)
            koin.modules(appModules)
            Unit
        }
        else -> throw IllegalStateException("DispatchingLambda case $index is not in the build")
    }

    companion object {
        /** What the app start itself looks up: the session state; and the billing repository the paywalls look up. */
        private val startModule = module {
            single { SessionTracker(get()) }
            // The paywalls' billing (app.billing.billingModule's first lines, until that module is in the build).
            single { ProductCatalog(androidContext()) }
            single { BillingRepositoryImpl(androidContext(), get()) } bind app.repository.BillingRepository::class
            single { GetPlansUseCase(get()) }
            single { GetSubscriptionStatusUseCase(get()) }
            single { PurchaseUseCase(get()) }
            single { RestorePurchasesUseCase(get()) }
            single { ResolveLeastPricedOfferUseCase(get()) }
            single { BillingUseCases(get(), get(), get(), get(), get()) }
            // The splash paywall's view model (billingModule's line); AppModule registers its discount popups.
            factory { SubscriptionHolder(get()) }
            viewModel { SplashSubscriptionViewModel(billingRepository = get(), billingUseCases = get(), discountPopupResolver = get<SubscriptionHolder>().subscriptionViewModel) }
        }

        /** The app's modules: AppModule's cases that are in the build (the others wait in AppModulePending.kt). */
        val appModules = listOf(
            startModule,
            module { AppModule(22)(this) },
            module { AppModule(23)(this) },
            app.splash.splashModule,
        )
    }
}
