package app.browse

/** Where the last "browse PDF" that asked for storage came from ("browse_pdf"), for the permission's analytics. */
object BrowseState {
    @JvmStatic var lastBrowseSource: String? = null
}
