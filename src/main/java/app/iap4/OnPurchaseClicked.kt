/*
 * An Events3 event bundling the launching Activity, online and splash flags, discount details and
 * source name.
 */
package app.iap4

import android.app.Activity
import app.pdf3.PlanType

data class OnPurchaseClicked(
    val activity: Activity,
    val isOnline: Boolean,
    val fromSplash: Boolean,
    val isDiscountedOffer: Boolean,
    val discountSubType: PlanType,
    val sourceActivity: String
) : Events3()
