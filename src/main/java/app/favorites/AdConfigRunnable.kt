package app.favorites

import app.model.ImageItem

/**
 * Written from its caller ([FileOpenCoroutine], kind 0; no file held it): a PDF that loaded opens in the viewer.
 */
class AdConfigRunnable(private val kind: Int, private val fragment: FavoritesFragment, private val item: ImageItem) : Runnable {
    override fun run() {
        fragment.openInternalViewer(item)
    }
}
