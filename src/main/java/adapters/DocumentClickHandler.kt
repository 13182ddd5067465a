package adapters

import entity.MediaItem
import gallerydata.MediaAlbum

/** Opens the preview of a gallery item tapped in [album] at [position]. */
interface DocumentClickHandler {
    fun openPreview(album: MediaAlbum?, item: MediaItem?, position: Int)
}
