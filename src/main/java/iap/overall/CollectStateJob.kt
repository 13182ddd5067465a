/*
 * Feeds each state from the view model to a rendering-mode collector.
 */
package iap.overall

import com.syneza.cam.scanner.free.activity.iap.overall.OverallIAPActivity

suspend inline fun collectState(activity: OverallIAPActivity): Nothing = activity.iapViewModel().stateFlow.collect(OverallIapCollector(activity, 1))
