package app.di

import app.util8.ViewUtils
import kotlin.jvm.internal.Ref

/**
 * Dismisses a dialog element stored in an Ref.ObjectRef:
 *  0 → dialog held by OutPdfViewerActivity
 *  1 → dialog held by OutSidePdfViewerActivity
 *  (else) → dialog held by InternalViewerActivity
 */
class DismissElementAction(
    private val elementRef: kotlin.jvm.internal.Ref.ObjectRef<android.app.Dialog?>,
    private val kind: Int
) : Function0<Any> {

    /**
     * All three kinds run the same dismissal. A null element does nothing, and the result is
     * always Unit.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                elementRef.element?.let { ViewUtils.dismissSafely(it) }
            }

            1 -> {
                elementRef.element?.let { ViewUtils.dismissSafely(it) }
            }

            else -> {
                elementRef.element?.let { ViewUtils.dismissSafely(it) }
            }
        }
        return kotlin.Unit
    }
}
