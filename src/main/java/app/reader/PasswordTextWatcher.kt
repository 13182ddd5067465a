/*
 * Recolours one view of a password dialog as the user types. After each edit, afterTextChanged
 * picks a branch by kind, casts holder and target to the types that branch expects, and sets that
 * view's background tint: cor_main_gradiant when the text is non-empty, white_pdf when it is
 * empty. Whoever constructs the watcher must pass a kind whose branch matches the real types of
 * target and holder, or the cast throws ClassCastException on the first keystroke. Most kinds tint
 * btnOk; kinds 6 and 7 tint secondaryText, and kind 11 and any unlisted kind tint subtitleText. No
 * state is kept between calls, so each edit recomputes the tint from the current text alone.
 */
package app.reader

import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.TextFieldBinding
import androidx.appcompat.app.AppCompatActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import app.document.menu.DocumentMoreBottomSheet

/**
 * Tints the OK button of a password dialog depending on whether the password field
 * has any text. [kind] selects the host screen and the binding type.
 */
class PasswordTextWatcher(
    val target: Any,
    val holder: ViewBinding,
    val kind: Int,
) : TextWatcher {

    /**
     * Left empty because the tint depends only on the final text, which afterTextChanged reads.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Also empty, since the size of each change is not needed to choose between the two colours.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * A null Editable becomes the string "null" through Kotlin's nullable toString, which is
     * non-empty, so it gets the active colour rather than white_pdf.
     */
    override fun afterTextChanged(s: Editable?) {
        // EditTextBinding is an import alias of TextFieldBinding, so every branch casts holder to
        // the same binding class; the branches differ only in the host type, the context source
        // and which view is tinted.
        when (kind) {
            // Kind 6 takes the colour context from the mContext field of UnlockPdfMainActivity and
            // tints secondaryText instead of btnOk.
            6 -> {
        // Example: typing "a" into an empty field makes the string non-empty, so secondaryText
        // switches to cor_main_gradiant; deleting back to "" restores white_pdf.
        if (s.toString().isNotEmpty()) {
            (holder as TextFieldBinding).secondaryText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as UnlockPdfMainActivity).mContext, R.color.cor_main_gradiant))
        } else {
            (holder as TextFieldBinding).secondaryText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as UnlockPdfMainActivity).mContext, R.color.white_pdf))
        }
    }
            // Kind 7 mirrors kind 6 but expects an UnlockPdfSearchActivity as target.
            7 -> {
        if (s.toString().isNotEmpty()) {
            (holder as TextFieldBinding).secondaryText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as UnlockPdfSearchActivity).mContext, R.color.cor_main_gradiant))
        } else {
            (holder as TextFieldBinding).secondaryText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as UnlockPdfSearchActivity).mContext, R.color.white_pdf))
        }
    }
            // Kind 11 expects a PdfLockMainActivity and tints subtitleText, the same view the else
            // branch tints for PdfLockSearchActivity.
            11 -> {
        if (s.toString().isNotEmpty()) {
            (holder as EditTextBinding).subtitleText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as PdfLockMainActivity).mContext, R.color.cor_main_gradiant))
        } else {
            (holder as EditTextBinding).subtitleText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as PdfLockMainActivity).mContext, R.color.white_pdf))
        }
    }
            // Kind 1 casts target to UriReaderActivity and uses the activity directly as the
            // context for getColor.
            1 -> {
        if (s.toString().isNotEmpty()) {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as UriReaderActivity, R.color.cor_main_gradiant))
        } else {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as UriReaderActivity, R.color.white_pdf))
        }
    }
            // Kind 0 is the kind setPasswordPopup passes with its UriReaderActivity; its body
            // matches kind 1 because both casts name the same binding class.
            0 -> {
        if (s.toString().isNotEmpty()) {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as UriReaderActivity, R.color.cor_main_gradiant))
        } else {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as UriReaderActivity, R.color.white_pdf))
        }
    }
            // Kinds 9 and 10 both expect a ToolsActivity and tint btnOk with identical code.
            9 -> {
        if (s.toString().isNotEmpty()) {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as ToolsActivity, R.color.cor_main_gradiant))
        } else {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as ToolsActivity, R.color.white_pdf))
        }
    }
            10 -> {
        if (s.toString().isNotEmpty()) {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as ToolsActivity, R.color.cor_main_gradiant))
        } else {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as ToolsActivity, R.color.white_pdf))
        }
    }
            // Kind 1 is used by removePasswordPopup, which passes a TextFieldBinding.
            // Here the AppCompatActivity itself is passed to getColor as the context.
            2 -> {
        if (s.toString().isNotEmpty()) {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as AppCompatActivity, R.color.cor_main_gradiant))
        } else {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as AppCompatActivity, R.color.white_pdf))
        }
    }
            // Like kind 2, kind 3 accepts any AppCompatActivity subclass as target.
            3 -> {
        if (s.toString().isNotEmpty()) {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as AppCompatActivity, R.color.cor_main_gradiant))
        } else {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as AppCompatActivity, R.color.white_pdf))
        }
    }
            // Kind 4 expects a DocumentMoreBottomSheet and reads its mContext field.
            4 -> {
        if (s.toString().isNotEmpty()) {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as DocumentMoreBottomSheet).mContext, R.color.cor_main_gradiant))
        } else {
            (holder as EditTextBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as DocumentMoreBottomSheet).mContext, R.color.white_pdf))
        }
    }
            // Kind 5 uses the same bottom sheet type but takes the colour context from hostContext
            // instead of mContext.
            5 -> {
        if (s.toString().isNotEmpty()) {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as DocumentMoreBottomSheet).hostContext, R.color.cor_main_gradiant))
        } else {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as DocumentMoreBottomSheet).hostContext, R.color.white_pdf))
        }
    }
            // Kind 8 expects a MergePdfIntentActivity, used directly as the context.
            8 -> {
        if (s.toString().isNotEmpty()) {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as MergePdfIntentActivity, R.color.cor_main_gradiant))
        } else {
            (holder as TextFieldBinding).btnOk.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(target as MergePdfIntentActivity, R.color.white_pdf))
        }
    }
            else -> {
        // PdfLockSearchActivity with an EditTextBinding.
        if (s.toString().isNotEmpty()) {
            (holder as EditTextBinding).subtitleText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as PdfLockSearchActivity).mContext, R.color.cor_main_gradiant))
        } else {
            (holder as EditTextBinding).subtitleText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor((target as PdfLockSearchActivity).mContext, R.color.white_pdf))
        }
    }
        }
    }
}
