/*
 * Applies one FavoritesState to the favourites screen. It hands the list to the adapter, shows
 * either the list or the empty group, and decides how the native ad is loaded or shown. It then
 * dims or restores the toolbar action icon. For example, an empty list hides the recycler and the
 * ad area, shows the empty group, and sets the icon alpha to 0.4.
 */
package app.favourite

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.isRussianUser
import app.documents2.FavoritesState
import app.ads2.ToolbarBinding2
import app.util8.ViewUtils

class FavouriteListUpdateCoroutine(
    private val activity: FavouriteActivity
) : suspend (FavoritesState) -> Unit {

    override suspend fun invoke(state: FavoritesState) {
        val list = state.allFavorites
        // The adapter gets the list first, even when it is empty, so stale rows are cleared before
        // the visibility changes.
        activity.favAdapter.submitDocuments(list)
        if (list.isNotEmpty()) {
            ViewUtils.postVisible(activity.binding.rvFavDocs as RecyclerView)
            ViewUtils.postGone(activity.binding.noFavDocumentGroup as Group)
            // Premium users skip every ad call, yet the ad container below is still made visible
            // for them.
            if (!isPremium(activity)) {
                val binding = activity.binding.nativeAdFrame as FrameLayout
                // Russian users always trigger a fresh load. The "already loaded" check is only
                // made for other users.
                if (activity.isRussianUser()) {
                    val adShowConfig = AdConfigManager.FAVOURITE_NATIVE
                    adShowConfig.adConfig.setNativeAdLayout(2131558736)
                    AdsManagerX.loadNativeAd(activity, adShowConfig, binding)
                } else if (AdsManagerX.isNativeAdLoadedAdmob(AdConfigManager.FAVOURITE_NATIVE)) {
                    val adShowConfig = AdConfigManager.FAVOURITE_NATIVE
                    adShowConfig.adConfig.setNativeAdLayout(2131558736)
                    AdsManagerX.showNativeAd(adShowConfig, binding)
                } else {
                    val adShowConfig = AdConfigManager.FAVOURITE_NATIVE
                    adShowConfig.adConfig.setNativeAdLayout(2131558736)
                    AdsManagerX.loadNativeAd(activity, adShowConfig, binding)
                }
            }
            // This runs for any non-empty list, whatever the premium status.
            ViewUtils.postVisible(activity.binding.flAdFavorites as ConstraintLayout)
        } else {
            ViewUtils.postGone(activity.binding.rvFavDocs as RecyclerView)
            ViewUtils.postVisible(activity.binding.noFavDocumentGroup as Group)
            ViewUtils.postGone(activity.binding.flAdFavorites as ConstraintLayout)
        }
        ((activity.binding.toolbar as ToolbarBinding2).actionIcon as ImageView).alpha =
            if (list.isNotEmpty()) 1.0f else 0.4f
    }
}
