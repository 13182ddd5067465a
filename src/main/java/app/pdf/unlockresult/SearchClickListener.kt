/*
 * Handles taps on the unlock search screen by kind: kind 0 leaves the screen through back
 * navigation, and any other kind empties the search field.
 */
package app.pdf.unlockresult

import android.view.View
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import guard.ClickGuard
import navigation.NavigationTracker

class SearchClickListener(
    val activity: UnlockPdfSearchActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // When ClickGuard disallows the click, the back event is not recorded and the
                // activity is not finished.
                if (ClickGuard.isClickAllowed) {
                    NavigationTracker.onBackClicked()
                    activity.finish()
                }
            }

            else -> {
                // Clears the search field only when it holds some text
                if (activity.mBinding.searchBoxInclude.searchEt.text.toString().trim().isNotEmpty()) {
                    activity.mBinding.searchBoxInclude.searchEt.setText("")
                }
            }
        }
    }
}
