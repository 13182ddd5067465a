package app.lottie.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util8.ViewUtils
import kotlinx.coroutines.launch

/**
 * Shows a tools screen's "new" badges (sign, watermark, compress animations) as [dispatcher]'s tool flags say;
 * [bind] reports the screen and follows the flags while [owner] lives.
 */
class LottieViewsBinder(
    val dispatcher: ActionDispatcher,
    val primaryView: View?,
    val secondaryView: View?,
    val tertiaryView: View?,
) {
    fun bind(owner: LifecycleOwner, source: ToolsScreenSource) {
        dispatcher.dispatch(ScreenEvent(source))
        owner.lifecycleScope.launch {
            dispatcher.uiState.collect { flags ->
                primaryView?.let { ViewUtils.setVisibilityPosted(it, flags.hasSignature) }
                secondaryView?.let { ViewUtils.setVisibilityPosted(it, flags.hasWatermark) }
                tertiaryView?.let { ViewUtils.setVisibilityPosted(it, flags.hasCompress) }
            }
        }
    }
}
