/*
 * Watches global layout passes on the anchor view to judge whether the soft keyboard is up. It
 * hides the listener activity's ad container while the keyboard is shown and shows it again once
 * the keyboard goes away. anchorView and density must be set before the first layout callback.
 */
package app.pdf3

import language.LanguageItemListener

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.util8.ViewUtils

internal class KeyboardVisibilityListener() : ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        @JvmField
        val listeners = HashMap<Any?, Any?>()
    }
    lateinit var anchorView: View
    var density: Float = 0f
    var listener: LanguageItemListener? = null
    var keyboardShown: Boolean? = null

    override fun onGlobalLayout() {
        val rect = Rect()
        val viewVar = this.anchorView
        viewVar.getWindowVisibleDisplayFrame(rect)
        // The keyboard counts as shown when the hidden part of the root view exceeds 200dp.
        val f = (viewVar.rootView.height - (rect.bottom - rect.top)) / this.density > 200f
        val languageScreenRef = this.listener ?: return
        // keyboardShown starts null, so the first pass always applies a state; later passes act
        // only when visibility changes. When listener is null the state is left untouched.
        if (this.keyboardShown == null || f != this.keyboardShown) {
            this.keyboardShown = f
            if (f) {
                val adContainer = languageScreenRef.activity.binding.adContainer
                ViewUtils.postGone(adContainer)
                return
            }
            val adContainer = languageScreenRef.activity.binding.adContainer
            ViewUtils.postVisible(adContainer)
        }
    }
}
