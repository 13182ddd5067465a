// Stand-in for the Matisse picker's "original size" radio mark (the library is not served): a
// plain image view that shows a filled or an empty radio button. Only the members the app calls.
package com.zhihu.matisse.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CheckRadioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var isChecked = false
        private set

    init {
        setChecked(false)
    }

    fun setChecked(checked: Boolean) {
        isChecked = checked
        setImageResource(if (checked) android.R.drawable.radiobutton_on_background else android.R.drawable.radiobutton_off_background)
    }
}
