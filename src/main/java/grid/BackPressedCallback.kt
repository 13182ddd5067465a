/*
 * Shows the images of one album in a grid, read from the media store through a loader.
 * onViewCreated reads the album argument, builds the adapter from the host's selection manager,
 * and only then starts loader 2. The query keeps rows of positive size, filters by bucket unless
 * the album is all media, and sorts by modification time. Each delivered cursor is turned into
 * MediaItem objects for the adapter, and a reset empties the grid.
 */
package grid

import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SelectionAdapter
import adapters.AdPaidListener
import adapters.DocumentClickHandler
import app.gallery.GalleryConfigHolder
import entity.MediaItem
import gallerydata.MediaAlbum

/** The gallery grid of the album in "extra_album": its images from the media store, newest first. */
class BackPressedCallback : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Assigned before initLoader, so the loader callbacks always find it set.
     */
    lateinit var adapter: SelectionAdapter
    /**
     * Stays null if the argument is absent, which the query treats as all media.
     */
    private var album: MediaAlbum? = null

    /**
     * The root is a bare RecyclerView, which onViewCreated casts back to.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 and later use the typed getParcelable; requireArguments throws if the fragment
        // has no arguments.
        album = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable("extra_album", MediaAlbum::class.java)
        } else {
            @Suppress("DEPRECATION") requireArguments().getParcelable("extra_album")
        }
        val host = requireActivity()
        // The host must implement AdPaidListener, or this cast throws ClassCastException; the
        // other two callbacks become null when the host lacks them.
        adapter = SelectionAdapter(
            (host as AdPaidListener).selectionManager,
            album,
            host as? CardHeaderBinding,
            host as? DocumentClickHandler
        )
        (view as RecyclerView).apply {
            // Floored at 1 because GridLayoutManager rejects a span count below 1.
            layoutManager = GridLayoutManager(context, GalleryConfigHolder.instance.spanCount.coerceAtLeast(1))
            adapter = this@BackPressedCallback.adapter
        }
        // initLoader reuses an existing loader with id 2 rather than querying again.
        LoaderManager.getInstance(this).initLoader(2, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val current = album
        // A null album or id "-1" drops the bucket filter.
        val all = current == null || current.isAll()
        // For album "123" the selection is "_size > ? AND bucket_id = ?" with ["0","123"].
        // Zero-byte rows are excluded, and with no duration column each item's duration is 0.
        return CursorLoader(
            requireContext(),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE),
            MediaStore.MediaColumns.SIZE + " > ?" + if (all) "" else " AND bucket_id = ?",
            if (all) arrayOf("0") else arrayOf("0", current!!.id),
            MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        val list = ArrayList<MediaItem>()
        // Rewinds first, since a redelivered cursor may already sit past its first row.
        data.moveToPosition(-1)
        while (data.moveToNext()) list.add(MediaItem.fromCursor(data))
        adapter.setItems(list)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // Empties the grid once the loader's data is reset.
        adapter.setItems(emptyList())
    }
}
