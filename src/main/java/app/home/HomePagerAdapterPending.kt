package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.favorites.FavoritesFragment
import app.folder3.FolderFragment
import app.pdf3.PdfHelper
import com.hm.admanagerx.RemoteConfigHelper

/** The pages of [HomePagerAdapter] whose fragments are still out of the build; each moves back there when it comes in. */
class HomePagerAdapterPending(fm: FragmentManager, private val extraTabEnabled: Boolean)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val isRAppsPhone: Boolean = PdfHelper.isAndroidROrNewer()

        return when {
            // R+ phones pakai tab sederhana
            isRAppsPhone -> when (position) {
                // Later positions follow folder_management_enabled: on, 1 is FolderFragment and 2
                // FavoritesFragment; off, the folder key is null, matches no Int, and 1 is
                // FavoritesFragment.
                (if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled"))
                    (if (PdfHelper.isAndroidROrNewer()) 1 else 2) else null) -> FolderFragment()
                (if (PdfHelper.isAndroidROrNewer())
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 1 else 2
                else
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 3) -> Fragment() // in HomePagerAdapter
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
            // Fallback / Android < R
            else -> when (position) {
                // Branches match top to bottom, so 1 is always DocumentFragment here; folders take
                // 2 with the flag on, favorites 2 or 3.
                1 -> Fragment() // in HomePagerAdapter
                (if (RemoteConfigHelper.getRemoteBoolean("folder_management_enabled"))
                    (if (PdfHelper.isAndroidROrNewer()) 1 else 2) else null) -> FolderFragment()
                (if (PdfHelper.isAndroidROrNewer())
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 1 else 2
                else
                    if (!RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")) 2 else 3) -> Fragment() // in HomePagerAdapter
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
        }
    }

}
