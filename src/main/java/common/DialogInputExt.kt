package common

import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** The sheet container of a dialog's content: made see-through, so the content's own shape shows. */
fun View.prepareDialogParent() {
    setBackgroundColor(Color.TRANSPARENT)
}

/** A dialog's text field: the keyboard opens on it once it is laid out. */
fun EditText.prepareInput() {
    post {
        (context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
