/*
 * Maps one input to a result by a fixed kind number. Kind 12 turns a page's 0-based index into a
 * 1-based string, kind 20 fills a Koin module with billing and product singletons and several
 * view-model factories, and kinds 13 and 26 pass the input to library calls. Any other kind casts
 * the input to String and makes one call to q with two fixed strings. Each branch casts p1 to the
 * type it expects, so the caller must pair kind with a matching argument or the cast throws.
 */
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

/** The kinds of [ResultTransform] whose classes are still out of the build; each moves back there when they come in. */
class ResultTransformPending(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Adds one to the 0-based pageIndex and returns it as text: pageIndex 0 gives "1" and
            // pageIndex 4 gives "5".
            12 -> (p1 as EditablePage)
                .let { (it.pageIndex + 1).toString() }
            // p1 must be a Byte; any other value, null included, throws on the cast before l is
            // called.
            13 -> AdsManagerX.l(p1 as Byte)
            // Fills the given module in place. Koin resolves each definition only when it is first
            // requested, so the order of these lines does not have to follow the dependencies
            // between the registered types.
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

                    // Unit is returned because the work is the registration done on the module
                    // itself, not a new value.
                    Unit
                }
            // p1 goes to b without a cast, so this branch alone puts no type rule on the argument.
            26 -> JsonParsers.b(p1)
            else -> (p1 as String)
                .let {
                    // The string's content is never read: every String leads to the same q call
                    // with the two fixed literals and then Unit, while a null or non-String p1
                    // throws on the cast first.
                    q(
                        "file-open-back",
                        "failed to load"
                    )
                    Unit
                }
        }
    }
}
