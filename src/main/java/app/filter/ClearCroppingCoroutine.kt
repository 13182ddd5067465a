package app.filter

import android.content.Context
import app.docs.util.dismissDialogIfAttached
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.CoroutineScope

class ClearCroppingCoroutine(val fragment: CroppingFragment, val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Detection restarts before the progress dialog closes and the toast confirms the clear.
        fragment.croppingAdapter?.startDetection()
        dismissDialogIfAttached(fragment.progressDialog)
        AppUtils.showCustomToast(context, fragment.getString(R.string.crop_edges_cleared), isImageEditor = false)
    }
}
