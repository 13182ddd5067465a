/*
 * Handles the confirm tap of a sort dialog. It dismisses the dialog, passes the current
 * sort-by-name and ascending flags to one of two callbacks, and records an analytics event. The
 * flags are shared Ref holders, so the values read are whatever other listeners last wrote into
 * them before the tap. Both branches log in the same way and differ only in which callback they
 * invoke.
 */
package app.pdf3

import app.analytics.AnalyticsHelper
import app.task.AppDialog
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlin.jvm.internal.Ref

class SortDoneTapAction(
    private val dialog: AppDialog,
    private val isDoneTap: Boolean,
    private val onDoneCallback: ((Boolean, Boolean) -> Unit)?,
    private val sortByName: Ref.BooleanRef,
    private val sortAscending: Ref.BooleanRef,
    private val eventName: String?,
    private val eventParams: Map<String, Any?>?,
    private val screenName: String,
    private val onAltCallback: ((Boolean, Boolean) -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
        if (isDoneTap) {
            // isDoneTap selects onDoneCallback; otherwise onAltCallback receives the same two
            // flags. A null callback is skipped, but the event is still logged.
            onDoneCallback?.invoke(sortByName.element, sortAscending.element)
            if (eventName != null) {
                // A supplied eventParams is copied and the two flags are added as strings,
                // overwriting same-named keys; screenName is not added to it. When eventParams is
                // null, a fresh map holds screen_name and the two flags.
                val params = eventParams?.toMutableMap()?.apply {
                    this["sort_by_name"] = sortByName.element.toString()
                    this["sort_ascending"] = sortAscending.element.toString()
                } ?: mutableMapOf(
                            "screen_name" to screenName,
                            "sort_by_name" to sortByName.element.toString(),
                            "sort_ascending" to sortAscending.element.toString()
                        )
                EventsTree.trackEvent(eventName, params)
            } else {
                // Without a custom event name, the name encodes the flags; for example, sortByName
                // false and sortAscending true gives a_sort_by_date_asc_done_tap, logged with
                // screenName under screen_name.
                val eventName = when {
                    sortByName.element && sortAscending.element -> "a_sort_by_name_asc_done_tap"
                    sortByName.element && !sortAscending.element -> "a_sort_by_name_desc_done_tap"
                    !sortByName.element && sortAscending.element -> "a_sort_by_date_asc_done_tap"
                    else -> "a_sort_by_date_desc_done_tap"
                }
                AnalyticsHelper.logEventWithParam("screen_name", screenName, EventsTree.Companion, eventName)
            }
        } else {
            // Logs exactly as the done branch does, including the same done_tap event names.
            onAltCallback?.invoke(sortByName.element, sortAscending.element)
            if (eventName != null) {
                val params = eventParams?.toMutableMap()?.apply {
                    this["sort_by_name"] = sortByName.element.toString()
                    this["sort_ascending"] = sortAscending.element.toString()
                } ?: mutableMapOf(
                    "screen_name" to screenName,
                    "sort_by_name" to sortByName.element.toString(),
                    "sort_ascending" to sortAscending.element.toString()
                )
                EventsTree.trackEvent(eventName, params)
            } else {
                val eventName = when {
                    sortByName.element && sortAscending.element -> "a_sort_by_name_asc_done_tap"
                    sortByName.element && !sortAscending.element -> "a_sort_by_name_desc_done_tap"
                    !sortByName.element && sortAscending.element -> "a_sort_by_date_asc_done_tap"
                    else -> "a_sort_by_date_desc_done_tap"
                }
                AnalyticsHelper.logEventWithParam("screen_name", screenName, EventsTree.Companion, eventName)
            }
        }
    }
}
