package app.ripple

import androidx.core.widget.NestedScrollView
import app.pdf3.showKeyboardDelayed
import app.ui.binding.TextFieldBinding
import com.hm.admanagerx.InterAdLoader
import com.hm.admanagerx.RewardedInterAdLoaderX

/**
 * Runs one of several posted actions on [target], chosen by [kind]. Kinds 3 (the rating
 * sheet), 4 (a password field), 24 and 27 (the ad loaders' clean-ups) are in the build; the
 * other kinds wait in TaskRunnablePending.kt.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // 130 is View.FOCUS_DOWN: the sheet scrolls to its bottom.
            3 -> ((target) as NestedScrollView).fullScroll(130)
            // The password popups' field takes the focus and the keyboard once laid out.
            4 -> ((target) as TextFieldBinding).run {
                passwordEt.requestFocus()
                showKeyboardDelayed(passwordEt)
            }
            24 -> ((target) as InterAdLoader).run { interstitialAd = null }
            27 -> ((target) as RewardedInterAdLoaderX).dialogDismiss()
            else -> {} // these kinds wait in TaskRunnablePending.kt
        }
    }
}
