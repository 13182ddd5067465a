/*
 * Handles row clicks for two lists with one listener whose type decides how its two untyped
 * arguments are cast. Type 0 moves the selection inside a LanguageListAdapter, copies it to the
 * owning activity's full language list, and reloads the activity's adapter with no query. Every
 * other type runs a callback only while FeatureFlags.enabled is true, so quick repeat taps are
 * dropped.
 */
package app.language2

import android.os.Handler
import android.os.Looper
import android.view.View
import app.callbacks.FeatureFlags
import app.model.ImageItem
import viewer.FlagSetterRunnable

// Shared listener: type 0 selects a language row, any other type runs a debounced callback
class LanguageItemClickListener(
    private val type: Int,
    private val paywallCallback: Any,
    private val openPreview: Any,
) : View.OnClickListener {
    /**
     * Type 0 expects a LanguageViewHolder and a LanguageListAdapter. Any other type expects the
     * list's click callback (a PdfLockMainCallback) and an ImageItem. A mismatch fails at the cast.
     */
    override fun onClick(v: android.view.View?) {
        when (type) {
            0 -> {
                val position = (paywallCallback as LanguageViewHolder).bindingAdapterPosition
                // -1 is RecyclerView.NO_POSITION, which is returned while the holder is detached
                // or its item is pending removal.
                if (position != -1) {
                    val adapter = openPreview as LanguageListAdapter
                    val previous = adapter.selectedPosition
                    // Moving from row 2 to row 5 clears row 2, marks row 5, redraws both rows and
                    // stores 5. A second click on row 5 skips this block.
                    if (previous != position) {
                        adapter.languages.getOrNull(previous)?.isSelected = false
                        adapter.languages[position].isSelected = true
                        adapter.notifyItemChanged(previous)
                        adapter.notifyItemChanged(position)
                        adapter.selectedPosition = position
                    }
                    val selectedItem = adapter.languages[position]
                    val activity = adapter.listener.activity
                    activity.selectedIndex = selectedItem.originalIndex
                    for (item in activity.fullLanguageList) {
                        item.isSelected = item.originalIndex == activity.selectedIndex
                    }
                    activity.languageAdapter.updateItems(null, activity.filteredLanguageList)
                }
            }
            else -> {
                if (FeatureFlags.enabled){
                    FeatureFlags.enabled = false
                    // Later clicks are ignored until FeatureFlags.enabled is set true again. The
                    // runnable is posted to run 300 ms from now.
                    Handler(Looper.getMainLooper()).postDelayed(FlagSetterRunnable(6), 300)
                    @Suppress("UNCHECKED_CAST")
                    (paywallCallback as (Any?) -> Unit).invoke(openPreview as ImageItem)
                }
            }
        }
    }
}
