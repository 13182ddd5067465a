/*
 * Feeds each effect from the view model to an event-mode collector.
 */
package iap.overall

import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity

suspend inline fun collectEvents(activity: OverallIAPActivity): Nothing = activity.iapViewModel().effectsFlow.collect(OverallIapCollector(activity, 0))
