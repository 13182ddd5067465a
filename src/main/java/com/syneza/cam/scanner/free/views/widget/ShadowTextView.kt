package com.syneza.cam.scanner.free.views.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The result IAP banner's title (missing; written from `IapResultBannerController`): a text view with a drop shadow. */
class ShadowTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setShadowLayer(2f, 1f, 1f, 0x66000000)
    }
}
