/*
 * Runs after crop edges are reset: restarts detection in the cropping adapter, skipped if the
 * adapter is null, then closes the progress dialog and shows a toast saying the edges were
 * cleared.
 */
package app.filter

import android.content.Context
import app.pdf3.dismissDialogIfAttached
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.CoroutineScope

class ClearCroppingCoroutine(val fragment: CroppingFragment, val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.croppingAdapter?.startDetection()
        fragment.progressDialog.dismissDialogIfAttached()
        AppUtils.showCustomToast(context, fragment.getString(R.string.crop_edges_cleared), false)
    }
}
