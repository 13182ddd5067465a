package app.pdf3

import android.widget.EditText
import app.util9.ClearButtonHolder

/** The folder sheets' clear icon (written from its callers): empties the name field, whatever [kind]. */
class ClearNameAction(private val binding: ClearButtonHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (binding.editText as EditText).setText("")
    }
}
