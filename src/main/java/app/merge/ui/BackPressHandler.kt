package app.merge.ui

import androidx.activity.OnBackPressedCallback
import app.share.BackPressed
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Dispatches on type; target must be the class that branch casts to, or the cast throws
 * ClassCastException. The callback starts enabled, so it replaces the default back behaviour: a
 * screen closes only where a branch calls finish, finishAffinity or a navigation method.
 */
class BackPressHandler(
    val target: Any,
    val type: Int
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (type) {
            9 -> {
                // ShareActivity back button handler
                EventsTree.logEvent(
                    "a_final_result_screen_back_press",
                    mapOf("feature_name" to (target as ShareActivity).featureName)
                )
                // Logged with featureName first; the view model then decides what back does on
                // this screen.
                target.viewModel.handleIntent(BackPressed.INSTANCE)
            }
            else -> Unit // these kinds wait in BackPressHandlerPending.kt
        }
    }
}
