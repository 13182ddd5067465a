/*
 * An Events3 event that carries the single PlanType being chosen.
 */
package app.iap4

import app.pdf3.PlanType

data class OnPlanSelected(
    val plan: PlanType
) : Events3()
