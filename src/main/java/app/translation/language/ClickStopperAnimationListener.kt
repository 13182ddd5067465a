/*
 * Flags the activity as translating while an animation runs, so other code can check that flag. At
 * start it sets the title from a string resource chosen by mode and shows the click stopper over
 * the body list. At end it clears the flag.
 */
package app.translation.language

import android.view.animation.Animation
import app.ui.AppUtils
import com.obmeren.translation.ui.TranslationActivity

internal class ClickStopperAnimationListener(private val activity: TranslationActivity, private val mode: Int) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            0 -> {
                // Mode 0 leaves the click stopper shown after the animation ends; only other modes
                // hide it here.
                activity.translating = false
            }
            else -> {
                activity.translating = false
                AppUtils.hide(activity.binding.recyclerViewBodyClickStopper)
            }
        }
    }

    /**
     * Repeats change nothing in either mode.
     */
    override fun onAnimationRepeat(animation: Animation) {
        when (mode) {
            0 -> {
            }
            else -> {
            }
        }
    }

    override fun onAnimationStart(animation: Animation) {
        when (mode) {
            0 -> {
                activity.translating = true
                activity.binding.textViewTitle.setText(activity.getString(2131953417))
                AppUtils.show(activity.binding.recyclerViewBodyClickStopper)
            }
            else -> {
                activity.translating = true
                activity.binding.textViewTitle.setText(activity.getString(2131953126))
                AppUtils.show(activity.binding.recyclerViewBodyClickStopper)
            }
        }
    }
}
