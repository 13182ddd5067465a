/*
 * Pushes a thumbnail list into the fragment's list adapter and scrolls the recycler view to a
 * page. It does this only if the fragment still accepts the visible range captured when the
 * runnable was made. The list is also stored as the fragment's preview bitmap list.
 */
package app.filter

import android.graphics.Bitmap
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger3

internal class ThumbnailsUpdater(
    private val fragment: FilterFragment,
    private val firstVisible: Int,
    private val lastVisible: Int,
    private val thumbnails: List<Bitmap?>,
    private val selectedIndex: Int,
    private val recyclerView: RecyclerView
) : Runnable {
    override fun run() {
        if (!fragment.isVisibleRange(firstVisible, lastVisible)) return

        fragment.filterListAdapter?.let { adapter ->
            adapter.items = thumbnails
            // The selected index is clamped: 5 with three thumbnails gives 2, and an empty list
            // gives 0.
            val targetPage = if (thumbnails.isEmpty()) 0
            else selectedIndex.coerceIn(0, thumbnails.lastIndex)
            adapter.pageCount = targetPage
            adapter.notifyDataSetChanged()

            Log.d("---->TAG", "Adapter updated with ${thumbnails.size} thumbnails")
            Logger3.d("Adapter updated with ${thumbnails.size} thumbnails, selected=$targetPage")
        }

        if (thumbnails.isNotEmpty()) {
            // A suppressed selection scrolls to 0 once and clears the flag. The flag is consumed
            // only when the list is not empty.
            val scrollPosition = if (fragment.selectionSuppressed) {
                fragment.selectionSuppressed = false
                0
            } else selectedIndex.coerceIn(0, thumbnails.lastIndex)

            recyclerView.scrollToPosition(scrollPosition)
        }
        fragment.previewBitmapList = thumbnails
    }
}
