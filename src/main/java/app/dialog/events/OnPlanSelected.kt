/*
 * Event carrying the plan the user picked on the remove-ads screen.
 */
package app.dialog.events

import app.base.BaseEvent
import app.pdf3.PlanType

data class OnPlanSelected(val plan: PlanType) : BaseEvent()
