/*
 * Supplies the home ViewPager with fragments, resuming only the visible one. Both the tab layout
 * and the count depend on whether the device runs Android R or newer. The remote flag
 * "folder_management_enabled" decides whether a Folder tab sits before Favorites, and
 * extraTabEnabled adds one tab to the count.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.document.DocumentFragment
import app.favorites.FavoritesFragment
import app.folder3.FolderFragment
import app.home2.HomeFragment
import app.pdf3.PdfHelper
import com.hm.admanagerx.RemoteConfigHelper

class HomePagerAdapter(fm: FragmentManager, private val extraTabEnabled: Boolean)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val isRAppsPhone: Boolean = PdfHelper.isAndroidROrNewer()

        return when {
            // R+ phones pakai tab sederhana
            isRAppsPhone -> when (position) {
                // With the flag on, the checks below give Folder 1 and Favorites 2. With it off,
                // Folder's value is null, which no Int position equals, and Favorites takes 1.
                0 -> HomeFragment()
                (if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled"))
                    (if (PdfHelper.isAndroidROrNewer()) 1 else 2) else null) -> FolderFragment()
                (if (PdfHelper.isAndroidROrNewer())
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 1 else 2
                else
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 3) -> FavoritesFragment()
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
            // Fallback / Android < R
            else -> when (position) {
                0 -> HomeFragment()
                // Below R, the same checks give Folder 2 and Favorites 3 with the flag on, or
                // Favorites 2 with it off.
                1 -> DocumentFragment()
                (if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled"))
                    (if (PdfHelper.isAndroidROrNewer()) 1 else 2) else null) -> FolderFragment()
                (if (PdfHelper.isAndroidROrNewer())
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 1 else 2
                else
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 3) -> FavoritesFragment()
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
        }
    }


    override fun getCount(): Int {
        val isRPhones: Boolean = PdfHelper.isAndroidROrNewer()

        // Every position below this count must be mapped in getItem, or getItem throws. For
        // example, R+ with extraTabEnabled gives 3, which matches Home, Folder and Favorites only
        // when the flag is on.
        val baseCount = if (isRPhones) 2 else 3
        return if (extraTabEnabled) baseCount + 1 else baseCount
    }
}
