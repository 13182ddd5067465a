/*
 * Handles two click targets on the favourites screen, chosen by variant. Variant 0 closes the
 * activity. Any other variant opens SearchActivity limited to favourites, but only while
 * FeatureFlags.isClickEnabled is true.
 */
package app.favourite

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import app.callbacks.FeatureFlags
import app.util.AppUtils

class FavouriteClickListener(
    private val activity: FavouriteActivity,
    private val variant: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.variant) {
            // Closing needs no flag check, so a back click always finishes the activity.
            0 -> activity.finish()
            else -> {
                // When the flag is off, the click does nothing at all: no reset and no navigation.
                if (FeatureFlags.isClickEnabled) {
                    AppUtils.resetFlagDelayed()
                    // The cast throws if the binding's container is not a ConstraintLayout.
                    val context = (activity.binding.container as ConstraintLayout).context
                    val intent = Intent(context, SearchActivity::class.java).apply {
                        // SearchActivity must read this same key and value to restrict its results
                        // to favourites.
                        putExtra("extra_home_search_scope", "FAVORITES")
                    }
                    activity.startActivity(intent)
                }
            }
        }
    }
}
