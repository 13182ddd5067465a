package ocr.vision

/**
 * A stateless singleton, matched by identity in VisionViewModel's when.
 */
object EmptyState : ApiState()
