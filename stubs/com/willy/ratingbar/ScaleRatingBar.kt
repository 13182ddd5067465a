// Stand-in for the SimpleRatingBar library's ScaleRatingBar (not served): a plain five-star RatingBar.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

class ScaleRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RatingBar(context, attrs) {

    fun interface OnRatingChangeListener {
        fun onRatingChange(ratingBar: ScaleRatingBar, rating: Float, fromUser: Boolean)
    }

    init {
        numStars = 5
        stepSize = 1f
    }

    /** Whether a drag over the stars changes the rating; taps still set it while clickable. */
    fun setScrollable(scrollable: Boolean) {
        setIsIndicator(!scrollable && !isClickable)
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        onRatingBarChangeListener = listener?.let { l ->
            OnRatingBarChangeListener { _, rating, fromUser -> l.onRatingChange(this, rating, fromUser) }
        }
    }
}
