/*
 * Forwards every emission of the billing repository's eventFlow to a HomePlanEmitter built with
 * the activity and 1.
 */
package app.home

import app.billing.BillingRepository
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

suspend fun homeFlowCollector2(activity: HomeActivity) {
    // The cast throws ClassCastException if getAdConfigState returns anything but a
    // BillingRepository.
    val isPlanActive =
        activity.getAdConfigState() as BillingRepository
    isPlanActive.eventFlow.collect(HomePlanEmitter(activity, 1))
}
