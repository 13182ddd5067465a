package databinding

import android.view.View
import com.syneza.cam.scanner.free.R

/**
 * Views of the splash layout: the loader and the "contains ads" note shown while the splash ad
 * loads, and the group of all splash content.
 */
class ActivitySplashBinding(
    val root: View,
    val splashLoader: View,
    val twContainsAds: View,
    val allViews: View,
) {
    companion object {
        @JvmStatic
        fun bind(view: View): ActivitySplashBinding {
            fun find(id: Int): View = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ActivitySplashBinding(view, find(R.id.splash_loader), find(R.id.tw_contains_ads), find(R.id.all_views))
        }
    }
}
