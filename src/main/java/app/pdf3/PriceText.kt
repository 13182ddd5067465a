package app.pdf3

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan

/** A popup's price line: the regular price struck through before the price paid; one price when both are the same. */
fun formatPriceText(originalPrice: String, price: String): CharSequence {
    if (originalPrice == price) return price
    return SpannableStringBuilder().append(originalPrice, StrikethroughSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append(" ").append(price)
}
