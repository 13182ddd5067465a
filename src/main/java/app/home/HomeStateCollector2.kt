/*
 * Forwards every adPrimaryEvents emission to a HomePlanEmitter built with 0, suspending while the
 * flow is being collected.
 */
package app.home

import app.billing.BillingRepository
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

suspend fun homeStateCollector2(activity: HomeActivity) {
    val isPlanActive =
        activity.getAdConfigState() as BillingRepository
    isPlanActive.adPrimaryEvents.collect(HomePlanEmitter(activity, 0))
}
