/*
 * Handles every click on the signature creation screen, with the behaviour chosen by an action
 * code set at construction. Confirming turns the current input into a bitmap according to the
 * activity's input mode: drawn strokes, typed text rendered onto a new bitmap, or an imported
 * image. That bitmap is then passed to SignatureRecognizeCoroutine in the activity's lifecycle
 * scope. Other codes switch input mode, clear the current mode's content, undo, redo, rotate,
 * toggle the thickness panel, open the import dialog built on SignatureActivityAction codes 2 and
 * 3, or open a font picker.
 */
package signature

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.core.DispatchingLambda
import app.dialogs.FontPickerDialog
import app.dialogs.StyleDefaults
import app.editor.SaveChoiceDialog
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity
import com.syneza.cam.scanner.free.activity.signature.ui.SignatureDrawView
import com.syneza.cam.scanner.free.utils.EventsTree
import androidx.core.content.res.ResourcesCompat
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity.InputMode
import kotlinx.coroutines.launch

class SignatureActivityClickListener(
    private val activity: CreateSignatureActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val c1 = this.activity
        when (action) {
            0 -> {
                EventsTree.logScreenView("add_sign_image_import_tap")
                // Camera import is SignatureActivityAction code 2, and gallery import is code 3.
                SaveChoiceDialog(
                    c1, SignatureActivityAction(c1, 2),
                    SignatureActivityAction(c1, 3), 1
                ).show()
            }
            1 -> {
                val inputMode = c1.inputMode
                if (inputMode == InputMode.DRAW) {
                    EventsTree.logScreenView("add_sign_draw_create_tap")
                } else if (inputMode == InputMode.TYPE) {
                    EventsTree.logScreenView("add_sign_type_create_tap")
                } else if (inputMode == InputMode.IMAGE) {
                    EventsTree.logScreenView("add_sign_image_create_tap")
                }
                // TYPE yields null for blank text and IMAGE yields null for a missing or recycled
                // bitmap; a null result shows the empty-canvas toast instead of saving.
                val result = when (c1.inputMode) {
                    InputMode.DRAW -> c1.binding.drawView.renderToBitmap()
                    InputMode.TYPE -> {
                        val typed = c1.binding.textInput.text?.toString()?.trim() ?: ""
                        if (typed.isNotEmpty()) {
                            val typePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                this.color = c1.typeColor
                                this.textSize = 120f
                                // Falls back to the default typeface when the font cannot be loaded
                                this.typeface = runCatching { ResourcesCompat.getFont(c1, c1.typefaceIndex) }
                                    .getOrNull() ?: Typeface.DEFAULT
                            }
                            val textBounds = android.graphics.Rect()
                            typePaint.getTextBounds(typed, 0, typed.length, textBounds)
                            val padding = 48
                            // Width is the measured text advance plus 48 px of padding, and height
                            // is the glyph bounds height plus the same padding. Each is held to at
                            // least 1 so createBitmap never gets a zero size. For example, text
                            // 300 px wide with 90 px bounds gives a 348 by 138 bitmap.
                            val width = (typePaint.measureText(typed).toInt() + padding).coerceAtLeast(1)
                            val height = (textBounds.height() + padding).coerceAtLeast(1)
                            val invokeAdImpl = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                            val canvas = android.graphics.Canvas(invokeAdImpl)
                            // The baseline sits half the padding above the bottom and is raised by
                            // textBounds.bottom so descenders stay inside the bitmap. With height
                            // 138 and bottom 20, the baseline is 138 - 24 - 20 = 94, and x starts
                            // at 24.
                            canvas.drawText(typed, padding / 2f, (height - padding / 2f - textBounds.bottom), typePaint)
                            invokeAdImpl
                        } else {
                            null
                        }
                    }
                    InputMode.IMAGE -> {
                        val bitmap = c1.signatureBitmap
                        // A recycled bitmap counts as missing, since drawing or saving it would
                        // throw.
                        if (bitmap != null && !bitmap.isRecycled) bitmap else null
                    }
                }

                if (result == null) {
                    AppUtils.showCustomToast(
                        c1,
                        c1.getString(R.string.sign_canvas_empty),
                        true
                    )
                } else {
                    c1.lifecycleScope.launch {
                        SignatureRecognizeCoroutine(result, c1)
                    }
                }
            }
            2 -> {
                // Back first leaves landscape and only closes the screen when it is already in
                // portrait.
                if (c1.isLandscape) c1.toggleOrientation() else c1.finish()
            }
            3 -> {
                c1.setInputMode(InputMode.DRAW)
            }
            4 -> {
                c1.setInputMode(InputMode.TYPE)
            }
            5 -> {
                c1.setInputMode(InputMode.IMAGE)
            }
            6 -> {
                EventsTree.logScreenView("add_signature_delete_tap")
                // Only the current mode's content is cleared, and the other modes keep theirs.
                val inputMode2 = c1.inputMode
                if (inputMode2 == InputMode.DRAW) {
                    val drawView: SignatureDrawView = c1.binding.drawView
                    // Emptying both stacks and the in-progress path leaves nothing to undo or
                    // redo. invalidate only redraws, so onContentChanged is also invoked to notify
                    // the listener.
                    drawView.strokes.clear()
                    drawView.undoneStrokes.clear()
                    drawView.currentPath = null
                    drawView.invalidate()
                    drawView.onContentChanged?.invoke()
                } else if (inputMode2 == InputMode.TYPE) {
                    c1.binding.textInput.setText("")
                } else if (inputMode2 == InputMode.IMAGE) {
                    c1.binding.signaturePreview.setImageDrawable(null)
                    c1.binding.signaturePreview.visibility = View.GONE
                    c1.binding.imagePlaceholder.visibility = View.VISIBLE
                    // The bitmap is recycled before the reference is dropped, and the guards skip
                    // an absent or already recycled image.
                    c1.signatureBitmap?.let {
                        if (!it.isRecycled) {
                            it.recycle()
                        }
                    }
                    c1.signatureBitmap = null
                    c1.updateConfirmButton()
                }
                // Icon tints are refreshed for every mode, while updateConfirmButton is called
                // here only in image mode.
                c1.updateIconTints()
            }
            7 -> {
                EventsTree.logScreenView("add_sign_draw_undo_tap")
                c1.binding.drawView.undo()
            }
            8 -> {
                EventsTree.logScreenView("add_sign_draw_redo_tap")
                c1.binding.drawView.redo()
            }
            9 -> {
                EventsTree.logScreenView("add_sign_draw_rotate_tap")
                c1.toggleOrientation()
            }
            10 -> {
                EventsTree.logScreenView("add_sign_draw_thickness_tap")
                val thicknessPanel = c1.binding.thicknessPanel

                // Each tap flips the panel between shown and hidden.
                thicknessPanel.visibility =
                    if (thicknessPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            11 -> {
                c1.finish()
            }
            else -> {
                // Codes 12 and up reach this branch.
                EventsTree.logScreenView("add_sign_type_font_tap")
                val c2 = this.activity
                // The picker starts on the current font index with the trimmed typed text as its
                // sample, or null when the field is blank. The chosen value is forwarded to
                // DispatchingLambda with code 10.
                FontPickerDialog(
                    c2, c2.typefaceIndex, StyleDefaults.fonts,
                    c2.binding.textInput.text?.toString()?.trim()
                        ?.takeIf { it.isNotEmpty() },
                    { DispatchingLambda(c2, 10).invoke(it) }
                ).show()
            }
        }
    }
}
