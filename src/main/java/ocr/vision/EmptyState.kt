/*
 * A single shared ApiState instance for a vision result that has no content.
 */
package ocr.vision

import com.obmeren.ocr.activity.vision.ApiState

object EmptyState : ApiState()
