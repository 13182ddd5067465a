/*
 * Collects a flow of Boolean focus values; only kind 0 acts here. On true, while the field still
 * has focus, it starts an input session from the layout's current result and its source; on
 * anything else it ends the session.
 */
package app.ui.flow

import app.iap4.IapMain2State
import app.pdf3.PlanType
import android.widget.TextView
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import kotlinx.coroutines.flow.FlowCollector

class PurchaseStateCollector(val kind: Int, val titleView: Any?, val host: Any?, val subtitleView: Any?, val detailView: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (this.kind) {
            0 -> {
                val focused: Boolean = value as Boolean
                val fieldState = this.titleView as RenameCancelClickListener
                // Both conditions must hold: a true that arrives after the field has lost focus
                // ends the session instead of starting one.
                if (focused && fieldState.hasFocus()) {
                    val layout = this.subtitleView as T.O_2
                    val layoutResult = layout.j()
                    val source = layout.b_4
                    TextFieldSupport.startInputSession(
                        this.host as a1.z_2, fieldState,
                        layoutResult,
                        this.detailView as a1.m_2, source
                    )
                } else {
                    TextFieldSupport.endInputSession(fieldState)
                }
            }

            // else: the splash IAP dialog's prices and texts, in PurchaseStateCollector.kt.
        }
    }

}
