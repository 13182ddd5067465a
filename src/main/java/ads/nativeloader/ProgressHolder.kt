/*
 * Tracks the gallery's picked media items and keeps a type code in step with them. Callers ask
 * check() before add(), since add() enforces no limit. add() and remove() recompute the code, and
 * onCreate() restores both from a saved bundle.
 */
package ads.nativeloader

import android.content.Context
import android.os.Build
import android.os.Bundle
import app.gallery.GalleryConfigHolder
import app.gallery.MimeTypeSets
import com.syneza.cam.scanner.free.R
import entity.MediaItem
import entity.RejectReason

/**
 * The gallery's picked items, kept in the order they were picked. collectionType is 0 when
 * empty, 1 for images only, 2 for videos only, 3 for both.
 */
class ProgressHolder(val context: Context) {
    val selectedItems = LinkedHashSet<MediaItem>()
    val selection: LinkedHashSet<MediaItem> get() = selectedItems
    val items: LinkedHashSet<MediaItem> get() = selectedItems
    var collectionType = 0

    fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        val saved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState.getParcelableArrayList("state_selection", MediaItem::class.java)
        } else {
            @Suppress("DEPRECATION") savedInstanceState.getParcelableArrayList("state_selection")
        }
        // Restored items are added after any already held, and the type code is read from the
        // bundle instead of being recomputed.
        if (saved != null) selectedItems.addAll(saved)
        collectionType = savedInstanceState.getInt("state_collection_type", 0)
    }

    /** Null when [item] may be added; otherwise why not. */
    fun check(item: MediaItem): RejectReason? {
        val max = GalleryConfigHolder.instance.maxSelectable
        // Only the count matters: with a maximum of 9, any tenth item is refused, even one already
        // in the set.
        if (selectedItems.size >= max) {
            return RejectReason(context.getString(R.string.error_over_count, max))
        }
        return null
    }

    fun add(item: MediaItem): Boolean {
        val added = selectedItems.add(item)
        if (added) updateType()
        return added
    }

    fun remove(item: MediaItem): Boolean {
        val removed = selectedItems.remove(item)
        if (removed) updateType()
        return removed
    }

    private fun updateType() {
        // Images are counted by MIME type, so two images and one video give images 2 of size 3,
        // and the code becomes 3.
        val images = selectedItems.count { MimeTypeSets.isImage(it.mimeType) }
        collectionType = when {
            selectedItems.isEmpty() -> 0
            images == selectedItems.size -> 1
            images == 0 -> 2
            else -> 3
        }
    }
}
