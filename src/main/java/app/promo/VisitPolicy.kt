package app.promo

/** How often a remote-configured banner or paywall shows (`CroppingHelper.toVisitPolicy` of its display value). */
enum class VisitPolicy {
    NO_POLICY,
    EVERY_VISIT,
    ONCE_IN_24HR,
    PERCENTAGE
}
