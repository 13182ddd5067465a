/*
 * Bundles display frequency, transition seconds and feature order; the default shows every visit,
 * waits five seconds and lists no features.
 */
package app.newfeature

data class NewFeatureVisibilityConfig(
    val mode: ShowFrequency,
    val transitionTimeSec: Int,
    val arrangement: List<Feature>
) {
    companion object {
        val DEFAULT = NewFeatureVisibilityConfig(
            mode = ShowFrequency.EVERY_VISIT,
            transitionTimeSec = 5,
            arrangement = listOf()
        )
    }
}
