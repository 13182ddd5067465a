package app.tabs

import android.util.Log
import app.pdf3.PdfHelper
import com.hm.admanagerx.RemoteConfigHelper

/**
 * Which Home page shows what, as app/home/HomePagerAdapter lays the pages out: Home first; below
 * Android R the PDF list (DocumentFragment) second; then folders (when folder management is on)
 * and favourites.
 */
object HomeTabs {
    private fun foldersOn() = RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")

    fun isPdfTab(page: Int): Boolean = !PdfHelper.isAndroidROrNewer() && page == 1

    fun favoritesTabIndex(): Int {
        val first = if (PdfHelper.isAndroidROrNewer()) 1 else 2
        return if (foldersOn()) first + 1 else first
    }

    fun onUnhandledTab(page: Int) {
        Log.d("HomeTabs", "no list to act on for page $page")
    }
}
