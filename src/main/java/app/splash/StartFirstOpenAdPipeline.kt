/*
 * Event starting the first-open ad pipeline; trace names the trigger, e.g. consent_timeout.
 */
package app.splash

data class StartFirstOpenAdPipeline(val trace: String) : FlowEvent()
