/*
 * Inflates the create-signature layout and hands each of its views to the constructor, so screens
 * receive them as fields. Lookup happens only in inflate, through find, and stops at the first
 * missing id with an exception naming that id; the constructor itself checks nothing, so building
 * one by hand skips that check.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.ui.SignatureDrawView

/**
 * The create-signature screen's binding (layout activity_create_signature): back, clear, the
 * drawing pad with its placeholder, the confirm button, and the image import with its preview;
 * the draw/type/image tabs, undo, redo, stroke thickness (panel, bar, value), font, rotate, the
 * typed signature's field and the image mode's placeholder (SignatureActivityClickListener's views).
 */
class ActivityCreateSignatureBinding(
    private val rootView: LinearLayout,
    val backButton: View,
    val clearButton: View,
    val drawView: SignatureDrawView,
    val placeholder: TextView,
    val confirmButton: View,
    val importButton: View,
    val signaturePreview: ImageView,
    val modeDraw: View,
    val modeType: View,
    val modeImage: View,
    val undoButton: View,
    val redoButton: View,
    val thicknessButton: View,
    val fontButton: View,
    val rotateButton: View,
    val thicknessPanel: View,
    val thicknessBar: SeekBar,
    val thicknessValue: TextView,
    val textInput: EditText,
    val imagePlaceholder: View,
) : ViewBinding {
    /**
     * Returns the layout's root typed as LinearLayout, so callers need no cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCreateSignatureBinding {
            // No parent and false: the layout is inflated detached, and the caller attaches root
            // itself.
            val root = inflater.inflate(R.layout.activity_create_signature, null, false) as LinearLayout
            // Arguments are positional: the n-th id fills the n-th constructor field, so
            // createSignatureDraw becomes drawView and createSignatureImagePlaceholder becomes
            // imagePlaceholder; adding a view means changing both lists together.
            return ActivityCreateSignatureBinding(
                root, find(root, R.id.createSignatureBack), find(root, R.id.createSignatureClear),
                find(root, R.id.createSignatureDraw), find(root, R.id.createSignaturePlaceholder),
                find(root, R.id.createSignatureConfirm), find(root, R.id.createSignatureImport),
                find(root, R.id.createSignaturePreview), find(root, R.id.createSignatureModeDraw),
                find(root, R.id.createSignatureModeType), find(root, R.id.createSignatureModeImage),
                find(root, R.id.createSignatureUndo), find(root, R.id.createSignatureRedo),
                find(root, R.id.createSignatureThickness), find(root, R.id.createSignatureFont),
                find(root, R.id.createSignatureRotate), find(root, R.id.createSignatureThicknessPanel),
                find(root, R.id.createSignatureThicknessBar), find(root, R.id.createSignatureThicknessValue),
                find(root, R.id.createSignatureText), find(root, R.id.createSignatureImagePlaceholder)
            )
        }

        /**
         * T is inferred from the constructor parameter, so an id whose view has another class
         * fails with a ClassCastException at that argument.
         */
        private fun <T : View> find(root: View, id: Int): T = ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
