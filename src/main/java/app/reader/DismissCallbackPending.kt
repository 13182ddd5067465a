/*
 * Turns a dialog dismissal into one of two follow-ups chosen by kind: kind 0 runs readerDelay on
 * the reader from the watermark dialog's lifecycleScope, and any other kind notifies the premium
 * handler's host unless a shared flag is set.
 */
package app.reader

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.pdf3.DialogResult
import app.premium.PremiumDecisionHandler
import app.watermark3.WatermarkDialog
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class DismissCallbackPending : DialogInterface.OnDismissListener {
    @JvmField val kind: Int
    @JvmField val reference: Any?
    @JvmField val target: Any?
    constructor(kind: Int, reference: Any?, target: Any?) {
        this.kind = kind
        this.reference = reference
        this.target = target
    }

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            // The launch is tied to the dialog's lifecycleScope, so it is cancelled if that
            // lifecycle is destroyed first.
            0 -> {
                (reference as WatermarkDialog).lifecycleScope.launch {
                    (target as UriReaderActivity).readerDelay()
                }
            }
            else -> {
                // The flag is read at dismiss time, so setting it any time before the dismissal
                // suppresses the host callback.
                if (!(reference as Ref.BooleanRef).element) {
                    (target as PremiumDecisionHandler).host.onDialogDismissed()
                }
            }
        }
    }
}
