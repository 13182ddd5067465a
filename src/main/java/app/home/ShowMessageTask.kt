/*
 * Shows the home gift popup text as a custom toast.
 */
package app.home

import app.ui.showCustomToast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

internal fun HomeActivity.showMessage() {
    showCustomToast(getString(R.string.home_gift_popup_text), true)
}
