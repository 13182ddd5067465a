package com.syneza.cam.scanner.free.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The upgrade and analyse button of the favourites and offer layouts: a plain button (no sweep is drawn). */
class ShimmerSweepButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)
