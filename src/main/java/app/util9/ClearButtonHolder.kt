package app.util9

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The view binding that R8 merged for several layouts: a root and six views, their roles told by
 * [variant] (1: the search screen). Written from its callers; the slots carry the names they read.
 */
class ClearButtonHolder(
    private val rootView: View,
    @JvmField val group: Any?,
    @JvmField val adContainer: Any?,
    @JvmField val secondGroup: Any?,
    @JvmField val resultsSection: Any?,
    @JvmField val suggestionsList: Any?,
    @JvmField val searchBar: Any?,
    @JvmField val variant: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
