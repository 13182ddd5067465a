/*
 * Carries a continue tap to the view model: the Activity to launch a purchase from, whether the
 * device is online and whether the discounted price is showing. Equality and hash cover all three
 * fields.
 */
package app.events

import android.app.Activity

class OnContinueClicked(
    val activity: Activity,
    val isOnline: Boolean,
    val isDiscountedPrice: Boolean,
) : Event() {
    /**
     * Activities compare by their own equals, so taps from different Activity instances are
     * different events.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnContinueClicked) return false

        if (activity != other.activity) return false
        if (isOnline != other.isOnline) return false
        if (isDiscountedPrice != other.isDiscountedPrice) return false

        return true
    }

    override fun hashCode(): Int {
        var result = activity.hashCode()
        result = 31 * result + isOnline.hashCode()
        result = 31 * result + isDiscountedPrice.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnContinueClicked(activity=$activity, isOnline=$isOnline, isDiscountedPrice=$isDiscountedPrice)"
    }


}
