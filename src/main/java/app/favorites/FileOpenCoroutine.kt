package app.favorites

import app.model.ImageItem
import app.pdf3.ViewerAction as ActionType
import utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileOpenCoroutine(private val item: ImageItem, private val fragment: FavoritesFragment) {
    internal suspend fun run() {

        // A null data path ends the call without loading anything, so none of the three outcomes
        // below runs.
        val path = item.dataPath ?: return

        val onLoaded: suspend (ActionType) -> Unit = { action ->
            when (action) {
                ActionType.NORMAL -> {
                    fragment.requireActivity().runOnUiThread(AdConfigRunnable(0, fragment, item))
                }

                ActionType.PASSWORD -> {
                    // PASSWORD runs its block on the main dispatcher inside this callback, while
                    // NORMAL and OTHER post a runnable to the UI thread instead.
                    withContext(Dispatchers.Main) { AdConfigHostC(item, fragment)() }
                }

                ActionType.OTHER -> {
                    fragment.requireActivity().runOnUiThread(BitmapSaver(fragment, 1))
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        AppUtils.loadFileAsync(fragment.requireContext(), path, onLoaded as Function2<Any?, Any?, Any?>)
    }
}
