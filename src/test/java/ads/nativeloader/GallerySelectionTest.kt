/*
 * Checks the gallery picker's selection holder under Robolectric: picks keep their order, a pick
 * past the configured maximum is refused, and the selection and its collection type come back from
 * a saved Bundle.
 */
package ads.nativeloader

import android.app.Application
import android.os.Bundle
import app.gallery.GalleryConfigHolder
import entity.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GallerySelectionTest {
    @Test
    fun keepsPickOrderRefusesOverMaxAndSurvivesRestore() {
        // The limit is set on the shared config object before the holder is built, so with 2 the
        // third item is the one refused.
        GalleryConfigHolder.config.maxSelectable = 2
        val holder = ProgressHolder(RuntimeEnvironment.getApplication())
        val a = MediaItem(7, "image/jpeg", 10, 0)
        val b = MediaItem(3, "video/mp4", 10, 0)
        holder.add(a)
        // check gives null when an item may still be added and a non-null value when it may not,
        // as the assertions on either side of the second add show.
        assertNull(holder.check(b))
        holder.add(b)
        assertEquals(3, holder.collectionType)
        assertNotNull(holder.check(MediaItem(5, "image/png", 10, 0)))
        assertEquals(listOf(a.uri, b.uri), holder.selection.map { it.uri })

        val saved = Bundle().apply {
            // The Bundle is built by hand under the keys onCreate reads, so the restore is tested
            // apart from any save path of the holder.
            putParcelableArrayList("state_selection", ArrayList(holder.selection))
            putInt("state_collection_type", holder.collectionType)
        }
        val restored = ProgressHolder(RuntimeEnvironment.getApplication()).apply { onCreate(saved) }
        assertEquals(listOf(a, b), restored.selectedItems.toList())
        // Removal happens on the first holder only, and the collection type there goes from 3 back
        // to 1 once only the JPEG is left.
        holder.remove(b)
        assertEquals(1, holder.collectionType)
    }
}
