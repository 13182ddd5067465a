package app.pdf3

/** Subscription plan kinds; callers branch on the ordinal, so the order is weekly, month, year, in-app. */
enum class PlanType { WEEKLY, MONTH, YEAR, INAPP }
