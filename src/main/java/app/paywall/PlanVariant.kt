package app.paywall

/** The onboarding paywall layouts by variant id (1..5); the view model picks plans and products by it. */
enum class PlanVariant {
    V1, V2, V3, V4, V5;

    companion object {
        /** Ids outside 1..5 read as V2, the view model's default id. */
        @JvmStatic
        fun fromVersionId(id: Int): PlanVariant = entries.getOrNull(id - 1) ?: V2
    }
}
