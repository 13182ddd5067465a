package app.document.menu

/** The plan types a paywall can be opened for (the More sheet opens it for the monthly plan). */
object ProductIds {
    const val PREMIUM_PLAN_TYPE_MONTHLY_PREMIUM = "monthly_premium"
}
