package app.iap4

import com.bumptech.glide.e_2
import app.pdf3.PlanType

/**
 * Dispatched on user selection and again after every price update.
 */
data class OnPlanSelected(
    val plan: PlanType
) : e_2(20)
