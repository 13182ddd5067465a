package analytics

/** Analytics values that the signature crop screen's permission events send (written from that caller). */
object AnalyticsValues {
    const val PERMISSION_ELEMENT_NAME = "signature_crop"
}
