package com.syneza.cam.scanner.free.views.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The offer screen's buy button (its binding's subscribeButton): a text button whose label the screen
 * rewrites once the store's price is known. With [shouldFilter] the joined label loses the blanks around it.
 */
class PriceButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun updateText(value: String, shouldFilter: Boolean = false) {
        text = if (shouldFilter) value.trim() else value
    }
}
