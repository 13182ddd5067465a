package app.splash

import com.hm.admanagerx.AdConfigManager

import android.util.Log
import android.widget.ImageView
import app.billing.DefinitionFactory
import app.billing.ProductCatalog
import app.billing.remoteconfig.OcrQuotaMapper
import app.billing.remoteconfig.RemoteConfigRepository
import app.billing.repository.BillingRepository
import app.billing.usecase.BillingUseCases
import app.billing.usecase.GetPlansUseCase
import app.billing.usecase.GetStatusUseCase
import app.billing.usecase.PageContentLoader
import app.billing.usecase.PurchaseUseCase
import app.billing.usecase.QualityResolver
import app.billing.usecase.ResolveLeastPricedOfferUseCase
import app.billing.usecase.RestorePurchasesUseCase
import app.compression.NamedFile
import app.di3.DefinitionDispatcher
import app.dialog.events.RemoveAdsViewModel
import app.editor.EditablePage
import app.events.SplashSubscriptionViewModel
import app.home2.HomeFragment
import app.iap4.IapViewModel
import app.onboarding.OnboardingPaywallViewModel
import app.premium.SubscriptionHolder
import app.product.ProductRepository
import app.subscription.HomeSubscriptionViewModel
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.q
import com.yandex.div.internal.parser.JsonParsers
import org.koin.core.module.Module

/**
 * Maps p1 to a result chosen by kind. Each branch casts p1, so a wrong type throws
 * ClassCastException. Some branches return Unit.
 */
class ResultTransform(val kind: Int) : (Any?) -> Any? {

    /**
     * The activity is not stored; this always builds kind 16.
     */
    constructor(activity: HomeActivity) : this(16)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // The state branches return modified copies and leave the input unchanged.
            0 -> (p1 as SplashUiState)
                .copy(startLoadingOnResume = true)
            1 -> (p1 as String)
                .let {
                }
            2 -> (p1 as SplashUiState)
                .let {
                    // A first session picks the interstitial config, later ones the return config.
                    // The response flag is cleared so a fresh load response is awaited. Branch 3
                    // does the same.
                    it.copy(
                        splashAdConfig = if (it.showFirstSessionAd) AdConfigManager.SPLASH_INTER_AD else AdConfigManager.SPLASH_RETURN_AD,
                        isAdLoadResponseReceived = false
                    )
                }
            3 -> (p1 as SplashUiState)
                .let {
                    it.copy(
                        splashAdConfig = if (it.showFirstSessionAd) AdConfigManager.SPLASH_INTER_AD else AdConfigManager.SPLASH_RETURN_AD,
                        isAdLoadResponseReceived = false
                    )
                }
            4 -> (p1 as SplashUiState)
                .copy(
                    isAdFailed = true
                )
            5 -> (p1 as SplashUiState)
                .copy(
                    isAdLoadResponseReceived = true
                )
            6 -> (p1 as SplashUiState)
                .copy(
                    isAdLoadResponseReceived = true
                )
            7 -> (p1 as SplashUiState)
                .copy(
                    isAdLoadResponseReceived = true
                )
            8 -> (p1 as SplashUiState)
                .let { it.copy(isAdFailed = false) }
            9 -> (p1 as SplashUiState)
                .let { it.copy(isAdFailed = false) }
            10 -> (p1 as String)
                .let { }
            11 -> (p1 as String)
                .let { }
            12 -> (p1 as EditablePage)
                .let { (it.pageIndex + 1).toString() }
            13 -> AdsManagerX.l(p1 as Byte)
            14 -> (p1 as ImageView)
                .let {
                    // Horizontal centre: x 100 with width 50 gives 125.
                    it.x + it.width / 2f
                }
            15 -> (p1 as ImageView)
                .let {
                    // Vertical centre: y 40 with height 20 gives 50.
                    it.y + it.height / 2f
                }
            16 -> (p1 as String)
                .let {
                    HomeActivity.logAds("Varient B Banner Ad failed")
                    Unit
                }
            17 -> (p1 as String)
                .let {
                    Log.d("TAG", "loadExitNative: $it")
                    Unit
                }
            18 -> (p1 as String)
                .let { HomeFragment.initialized = true }
            19 -> (p1 as Throwable)
                .let { it.printStackTrace() }
            20 -> (p1 as Module)
                .let { module ->
                    // Billing singletons first, then the view-level factories
                    module.single<ProductCatalog>(definition = DefinitionFactory(5))

                    // A single definition yields one shared instance. The number passed chooses
                    // which builder the dispatcher runs.
                    module.single<BillingRepository>(definition = DefinitionDispatcher(26))

                    module.single<ProductRepository>(definition = DefinitionDispatcher(27))

                    module.single<BillingUseCases>(definition = DefinitionDispatcher(28))

                    module.single<GetPlansUseCase>(definition = DefinitionDispatcher(29))

                    module.single<GetStatusUseCase>(definition = DefinitionFactory(0))

                    module.single<PageContentLoader>(definition = DefinitionFactory(1))

                    module.single<PurchaseUseCase>(definition = DefinitionFactory(2))

                    module.single<OcrQuotaMapper>(definition = DefinitionFactory(3))

                    module.single<QualityResolver>(definition = DefinitionFactory(4))

                    module.single<RemoteConfigRepository>(definition = DefinitionFactory(6))

                    module.single<ResolveLeastPricedOfferUseCase>(definition = DefinitionFactory(7))

                    module.single<RestorePurchasesUseCase>(definition = DefinitionFactory(8))

                    // A factory definition builds a new instance on every request.
                    module.factory<RemoveAdsViewModel>(definition = DefinitionFactory(9))

                    module.factory<SplashSubscriptionViewModel>(definition = DefinitionFactory(10))

                    module.factory<IapViewModel>(definition = DefinitionFactory(11))

                    module.factory<OnboardingPaywallViewModel>(definition = DefinitionFactory(12))

                    module.factory<SubscriptionHolder>(definition = DefinitionFactory(13))

                    module.factory<HomeSubscriptionViewModel>(definition = DefinitionDispatcher(25))

                    Unit
                }
            21 -> (p1 as String)
                .let {
                }
            22 -> (p1 as NamedFile)
                .let { "${it.entryName} -> ${it.size}" }
            23 -> (p1 as Sequence<*>)
                .let {
                    it.iterator()
                }
            // Returns the input unchanged.
            24 -> p1
            // true when the value is null
            25 -> p1 == null
            26 -> JsonParsers.b(p1)
            // Indent non-blank lines by four spaces; short blank lines become the indent
            27 -> (p1 as String)
                .let {
                    // For example, "  " becomes four spaces, a blank run of six spaces is kept,
                    // and "ab" becomes "    ab".
                    if (it.isBlank()) {
                        if (it.length < 4) "    " else it
                    } else {
                        "    " + it
                    }
                }
            28 -> (p1 as String)
                .let {
                }

            else -> (p1 as String)
                .let {
                    q(
                        "file-open-back",
                        "failed to load"
                    )
                    Unit
                }
        }
    }
}
