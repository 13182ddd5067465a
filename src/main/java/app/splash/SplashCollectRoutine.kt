/*
 * Collects the billing repository's event stream and passes each item to a SplashStateCollector in
 * billing-outcome mode (kind 0). The collect call suspends until its coroutine is cancelled, which
 * happens when SplashLifecycleRoutine's repeatOnLifecycle block stops.
 */
package app.splash

import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import app.repository.BillingRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the billing event flow and hands each outcome to a
 * [SplashStateCollector].
 */
internal class SplashCollectRoutine(
    private val activity: SplashActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val gated = SplashActivity.configMissing
        val appBus = (activity.adsHelperLazy.value as BillingRepository).events

        appBus.collect(
            SplashStateCollector(
                activity = activity,
                kind = 0,
            )
        )
    }
}
