/*
 * Switches the label between two strings by checked state, then passes the new state to the
 * callback.
 */
package app.pdf3

import android.content.Context
import android.widget.CompoundButton
import android.widget.TextView

class ToggleLabelListener(private val label: TextView, private val callback: (Boolean) -> Unit, private val context: Context) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        label.text = context.getString(if (isChecked) 2131952830 else 2131952817)
        callback(isChecked)
    }
}
