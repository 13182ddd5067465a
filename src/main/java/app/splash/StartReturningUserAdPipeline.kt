package app.splash

/**
 * Event starting the returning-user ad pipeline; source names its trigger.
 */
data class StartReturningUserAdPipeline(val source: String) : FlowEvent()
