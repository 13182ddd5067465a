/*
 * Event that opens the remove-ads screen with a feature name and highlighted plan code.
 */
package app.dialog.events

import app.base.BaseEvent

data class OnCreate(val featureName: String?, val highlightedPlan: Int) : BaseEvent()
