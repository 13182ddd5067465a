package app.gallery

import com.syneza.cam.scanner.free.R

/** Settings of one gallery launch: what it lists, how many may be picked and how it looks. */
class GalleryConfig {
    var mimeTypes: Set<String> = MimeTypeSets.ofAll()
    var showSingleMediaType = false
    var themeResId = R.style.Matisse_Zhihu
    var requestedOrientation = -1
    var countable = false
    var maxSelectable = 1
    var maxImageSize = 0
    var spanCount = 3
    var gridSize = 0
    var thumbnailScale = 0.5f
    var imageEngine: Any? = null
    var enableCapture = false
    var previewEnabled = true
    /** Limit in MB for the original-size toggle. */
    var originalMaxSize = Int.MAX_VALUE
    /** False until a launcher has taken a clean config, so the screen cancels when opened bare. */
    var initialized = false

    fun reset() {
        val d = GalleryConfig()
        mimeTypes = d.mimeTypes; showSingleMediaType = d.showSingleMediaType; themeResId = d.themeResId
        requestedOrientation = d.requestedOrientation; countable = d.countable; maxSelectable = d.maxSelectable
        maxImageSize = d.maxImageSize; spanCount = d.spanCount; gridSize = d.gridSize
        thumbnailScale = d.thumbnailScale; imageEngine = d.imageEngine; enableCapture = d.enableCapture
        previewEnabled = d.previewEnabled; originalMaxSize = d.originalMaxSize
        initialized = true
    }
}

/** The one gallery config: launchers take [config] (reset for a new launch), the screen reads [instance]. */
object GalleryConfigHolder {
    @JvmStatic val instance = GalleryConfig()

    @JvmStatic val config: GalleryConfig
        get() = instance.apply { reset() }
}
