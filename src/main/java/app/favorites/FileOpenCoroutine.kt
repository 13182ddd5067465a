package app.favorites

import app.model.ImageItem
import app.pdf3.ActionType
import app.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileOpenCoroutine(private val item: ImageItem, private val fragment: FavoritesFragment) {
    internal suspend fun run() {

        // A null data path ends the call without loading anything, so none of the three outcomes
        // below runs.
        val path = item.dataPath ?: return

        AppUtils.loadFileAsync(fragment.requireContext(), path) { action ->
            when (action) {
                ActionType.SUCCESS -> {
                    fragment.requireActivity().runOnUiThread(AdConfigRunnable(0, fragment, item))
                }

                ActionType.LOCK -> {
                    // LOCK runs its block on the main dispatcher inside this callback, while
                    // SUCCESS and CLOSE post a runnable to the UI thread instead.
                    withContext(Dispatchers.Main, AdConfigHostC(item, null, fragment))
                }

                ActionType.CLOSE -> {
                    fragment.requireActivity().runOnUiThread(BitmapSaver(fragment, 1))
                }
            }
        }
    }
}
