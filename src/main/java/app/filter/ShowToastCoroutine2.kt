/*
 * Shows the fragment's msg_err_file_not_save text as a custom toast through AppUtils, using the
 * given context.
 */
package app.filter

import android.content.Context
import com.syneza.cam.scanner.free.R
import app.ui.AppUtils

class ShowToastCoroutine2(private val appContext: Context, private val filterFragment: FilterFragment) {
    fun run() {
        AppUtils.showCustomToast(
            appContext,
            filterFragment.getString(R.string.msg_err_file_not_save), false
        )
    }
}
