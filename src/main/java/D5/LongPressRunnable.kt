package D5

import android.app.Dialog
import android.os.Handler
import com.hm.admanagerx.DialogDismisser
import android.view.View
import android.widget.TextView
import app.crossfade.CrossfadeToFeature
import app.jalrinix.NewFeatureBanner
import kotlin.jvm.internal.Ref

/**
 * The hold step of a press (kind 3: [app.ui.AppUtils.setTooltip]): once the finger has stayed down,
 * the press is marked as a hold, so that its release is not taken as a click, and its task runs (the
 * tooltip shows). Kind 4: the new-feature banner's next feature, once the old text has faded out.
 */
class LongPressRunnable private constructor(
    private val kind: Int,
    private val first: Any?,
    private val held: Any?,
    private val handler: Any?,
    private val last: Any?
) : Runnable {
    constructor(kind: Int, view: View, held: Ref.BooleanRef, handler: Handler, task: Runnable) :
        this(kind, view as Any?, held, handler, task as Any?)

    /**
     * Kind 8: the load timeout of an interstitial behind a loading dialog (the OCR manual-detection
     * ad): unless a load callback came first, the dialog closes and [action] runs.
     */
    constructor(kind: Int, action: () -> Unit, dismissed: Ref.BooleanRef, handler: Handler, dialog: Dialog?) :
        this(kind, action as Any?, dismissed, handler, dialog as Any?)

    constructor(kind: Int, banner: NewFeatureBanner, event: CrossfadeToFeature, texts: List<TextView>, index: TextView) :
        this(kind, banner as Any?, event, texts, index as Any?)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (kind == 4) {
            NewFeatureBanner.animateIn(first as NewFeatureBanner, held as CrossfadeToFeature, handler as List<TextView>, last as TextView)
            return
        }
        held as Ref.BooleanRef
        handler as Handler
        if (kind == 8) {
            DialogDismisser.dismissOnce(held, handler, last as Dialog?, first as () -> Unit)
            return
        }
        held.element = true
        handler.post(last as Runnable)
    }
}
