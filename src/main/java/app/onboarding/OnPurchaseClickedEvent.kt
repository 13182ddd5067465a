/*
 * Onboarding purchase event that carries an Activity reference, an online flag and discount offer
 * details. Data-class equality and toString both include that Activity instance.
 */
package app.onboarding

import android.app.Activity
import app.pdf3.PlanType
import app.onboarding.OnboardingEvent

data class OnPurchaseClickedEvent(
    val activity: Activity,
    val isOnline: Boolean,
    val isDiscountedOffer: Boolean,
    val discountSubType: PlanType,
) : OnboardingEvent() {
    override fun toString(): String =
        "OnPurchaseClicked(activity=$activity, isOnline=$isOnline, isDiscountedOffer=$isDiscountedOffer, discountSubType=$discountSubType)"
}
