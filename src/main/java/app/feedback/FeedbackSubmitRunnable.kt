/*
 * Runs one of two actions for the feature-suggestion dialog, chosen by kind. Kind 0 posts a
 * follow-up task onto the parent of a binding view. The submit path logs one analytics event per
 * selected option and marks the card as submitted in preferences. It then clears the field,
 * dismisses the dialog and posts a task for the activity on the main looper.
 */
package app.feedback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import app.events2.SwitchRunnable
import app.merge.ui.MultiActionRunnable
import com.hm.admanagerx.RemoteConfigHelper
import app.logging.Logger3

// Kind 0 hands the clear button and its parent to a posted task; any other kind submits the feature request.
class FeedbackSubmitRunnable(
    private val sheet: FeatureSuggestionDialog,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val binding = sheet.binding
                val bclick: View? = binding?.forgottenFilter as View?
                val parent = bclick?.parent
                // A null binding, a null view or a parent that isn't a View means nothing is
                // posted.
                val host = parent as? View
                if (host != null) {
                    host.post(MultiActionRunnable(15, bclick, host))
                }
            }

            else -> {
                val fragment = sheet
                val binding = fragment.binding
                // If the binding or the field is null, toString on the null text yields the string
                // "null", so description is never null.
                val description = (binding?.forgotten as EditText?)?.text.toString()
                val trimmed = description.take(100)
                val selected = fragment.selectedOptions
                for (feature in selected) {
                    // Any option missing from optionIds falls back to the suffix "other".
                    val suffix = fragment.optionIds[feature] ?: "other"
                    var eventName = "a_request_feature_".plus(suffix)
                    // Keep the event name within 40 characters and without a trailing underscore
                    if (eventName.length > 40) {
                        eventName = eventName.substring(0, 40)
                        if (eventName.endsWith("_")) {
                            eventName = eventName.substring(0, 39)
                        }
                    }
                    val bundle = Bundle()
                    // The description goes only into events where one particular option is among
                    // the selections, and it is then attached to every event in the loop, not just
                    // that option's.
                    if (selected.contains(fragment.getString(2131952135))) {
                        bundle.putString("feedback_description", trimmed)
                    }
                    RemoteConfigHelper.logEvent(eventName)
                    // Each event is sent both to RemoteConfigHelper and to FirebaseAnalytics.
                    fragment.analytics.logEvent(eventName, bundle)
                    Log.d("waq", "Event: $eventName | Bundle: $trimmed")
                    Exception("$eventName: $description")
                }
                fragment.prefsLazy.value.updatePrefsValue.setValue(true, "tell_us_card_submitted")
                // Fetched before dismiss(), because requireActivity throws once the fragment is no
                // longer attached.
                val activity = fragment.requireActivity()
                (fragment.binding?.forgotten as EditText?)?.setText("")
                fragment.dismiss()
                // The follow-up task is posted only while the fragment still reports isAdded.
                if (fragment.isAdded) {
                    Handler(Looper.getMainLooper()).post(SwitchRunnable(activity, 17))
                }
                val log = Logger3.tree
                log.tag("a_request_new_feature_submit")
                log.error("will be logged upon when user submit feature suggestion")
            }
        }
    }
}
