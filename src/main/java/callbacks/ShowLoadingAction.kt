package callbacks

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.pdf3.showLoadingDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the viewers' loading dialog and keeps it in [dialogRef] for the matching dismiss action
 * (kind 2: the outside viewer's page export).
 */
class ShowLoadingAction(val kind: Int, private val dialogRef: Ref.ObjectRef<Dialog?>, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) { showLoadingDialog(true, dialogRef, activity) }
    }
}
