package app.favorites

import androidx.lifecycle.lifecycleScope
import app.di.AppModule
import app.model.ImageItem
import app.pdf3.showSytaFenDialog

/**
 * Written from its caller ([FileOpenCoroutine]; no file held it): a locked PDF asks for its password, and opens in
 * the viewer with it (the cancel is AppModule 5, as the favourites screen's sheet has it).
 */
class AdConfigHostC(private val item: ImageItem, private val fragment: FavoritesFragment) {
    operator fun invoke() {
        val activity = fragment.homeActivity ?: return
        @Suppress("UNCHECKED_CAST")
        activity.showSytaFenDialog(activity.lifecycleScope, item, { pdf: ImageItem, password: String -> fragment.openInternalViewer(pdf, password) },
            false, AppModule(5) as (Boolean) -> Unit, "favorite_screen")
    }
}
