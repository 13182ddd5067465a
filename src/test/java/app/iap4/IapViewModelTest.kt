/*
 * Checks that a paywall opened from the new-splash source shows the weekly price of the plan it
 * sells. The repository and use cases come from the Koin graph that MyApplication starts. The view
 * model learns its source through OnCreate before any prices exist. It must therefore pick up the
 * price from the repository's later update, which reaches stateFlow once the main looper is idled.
 */
package app.iap4

import android.os.Looper
import app.billing.BillingRepositoryImpl
import app.billing.usecase.BillingUseCases
import app.events3.BillingProductInfo
import com.syneza.cam.scanner.free.MyApplication
import config.AdConfig
import iap.overall.PaywallSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapViewModelTest {
    /**
     * Stopping Koin lets the next test's application start its own graph.
     */
    @After
    fun tearDown() = stopKoin()

    /** The new-splash paywall buys weekly_new_splash_sub, so its weekly price is that plan's, not the main one's. */
    @Test
    fun newSplashPaywallShowsTheNewSplashPlansPrice() {
        val repository = GlobalContext.get().get<BillingRepositoryImpl>()
        val viewModel = IapViewModel(repository, GlobalContext.get().get<BillingUseCases>())
        viewModel.onUiEvent(OnCreate(null, AdConfig(PaywallSource.NEW_SPLASH, 2, "", "")))
        fun plan(sku: String, price: Double) = listOf(
            BillingProductInfo(sku, "Weekly", null, "base", "token", price.toString(), price, null, null, null, false, false, "", "USD")
        )
        // The two plans carry different prices, 2.99 and 4.99. If the main plan's price were read,
        // the assertion would see 4.99 instead.
        repository.onIapPricesLoaded(mapOf("weekly_new_splash_sub" to plan("weekly_new_splash_sub", 2.99), "weekly_main_sub" to plan("weekly_main_sub", 4.99)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2.99", viewModel.stateFlow.value.weeklyPrice)
    }
}
