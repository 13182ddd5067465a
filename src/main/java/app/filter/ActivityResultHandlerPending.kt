/*
 * Reacts to activity results returned to FilterFragment, with the branch picked by the kind given
 * at construction. Every branch needs the fragment's host context and does nothing without it.
 * e_2.h(ctx) decides whether the preview is hidden and which follow-up runs. Kind 0 either
 * refreshes after the paywall or reports it dismissed. Kind 1 always saves, and kind 2 turns on
 * the adapter's selection mode.
 */
package app.filter

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.bumptech.glide.e_2

/** The cases of [ActivityResultHandler] whose members are still out of the build; each moves back there when they come in. */
class ActivityResultHandlerPending(
    val fragment: FilterFragment,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val ctx = fragment.hostContext
                if (ctx != null) {
                    if (e_2.h(ctx)) {
                        // The preview is hidden only while a binding exists, but
                        // refreshAfterPaywall runs either way.
                        if (fragment.binding != null) {
                            fragment.setPreviewVisible(false)
                        }
                        fragment.refreshAfterPaywall()
                    } else {
                        // The dismissal path also requires the fragment to be added, unlike the
                        // refresh path.
                        if (fragment.isAdded && fragment.binding != null) {
                            fragment.onPaywallDismissed()
                        }
                    }
                }
            }
            1 -> {
                Log.e("none", "in activity result")
                // Kinds 1 and 2 return early on a missing context, a detached fragment or a null
                // binding.
                val ctx = fragment.hostContext ?: return
                if (!fragment.isAdded) return
                val fragmentBinding = fragment.binding ?: return
                if (e_2.h(ctx)) {
                    fragment.setPreviewVisible(false)
                }
                // Saving runs whether or not e_2.h holds; only the preview hiding depends on it.
                fragment.saveAfterAd("save_paywall_activity_result")
            }
            2 -> {
                val ctx = fragment.hostContext ?: return
                if (!fragment.isAdded) return
                val fragmentBinding = fragment.binding ?: return
                if (e_2.h(ctx)) {
                    fragment.setPreviewVisible(false)
                    val adapter = fragment.filterListAdapter
                    // Selection mode is switched on and the whole list rebound only when it is not
                    // already on, so repeated results cause no extra rebind.
                    if (adapter != null && !adapter.selectionMode) {
                        adapter.selectionMode = true
                        adapter.notifyDataSetChanged()
                    }
                    fragment.checkTooltipState()
                }
            }
        }
    }
}
