/*
 * Handles the confirm tap of a save dialog. It logs the chosen quality with the selected document
 * type, copies the title from the EditText into textRef, installs a ValidationResultHandler as the
 * fragment's titleValidationCallback, and then sends a ValidateTitle intent. The callback is
 * installed before the intent, so the validation result reaches this handler. The Ref objects are
 * shared with the handler, so values written here are the ones it reads.
 */
package app.filter

import app.pdf3.logSaveAsQualityTap
import app.pdf3.SaveQuality
import app.editor.action.ValidateTitle
import app.analytics.AnalyticsHelper as InputUtils
import android.content.Context
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref
import app.task.AppDialog

class TextSubmitClickListener(
    private val elementRef: Ref.ObjectRef<SaveQuality>,
    private val owner: FilterFragment,
    private val textRef: Ref.ObjectRef<String>,
    private val editText: EditText,
    private val flagRef: Ref.BooleanRef,
    private val context: Context,
    private val callback: AppDialog,
    private val docKey: Long
) : View.OnClickListener {

    override fun onClick(v: View) {
        logSaveAsQualityTap(
            quality = elementRef.element,
            featureName = owner.documentViewModel.options.value.selectedDocumentType
        )
        // textRef is filled before the handler is built and the intent sent, and both use this
        // value.
        textRef.element = InputUtils.readText(editText)
        owner.titleValidationCallback = ValidationResultHandler(
            flagRef,
            owner,
            elementRef,
            context,
            callback,
            docKey,
            textRef
        )
        owner.getState().handleIntent(ValidateTitle(textRef.element), null)
    }
}
