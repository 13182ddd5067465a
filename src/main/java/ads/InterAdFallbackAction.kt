package ads

import android.app.Dialog
import android.os.Handler
import com.hm.admanagerx.DialogDismisser
import kotlin.jvm.internal.Ref

/**
 * Written (no file held it): the third callback of an interstitial load behind a loading dialog;
 * as with [app.pdf3.ActionCallback], the first path to run closes the dialog and runs [action].
 */
class InterAdFallbackAction(
    private val action: () -> Unit,
    private val dismissed: Ref.BooleanRef,
    private val handler: Handler,
    private val dialog: Dialog?
) : () -> Unit {
    override fun invoke() {
        DialogDismisser.dismissOnce(dismissed, handler, dialog, action)
    }
}
