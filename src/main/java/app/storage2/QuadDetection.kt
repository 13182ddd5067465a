/*
 * Pairs a document quad's corner points with its detection confidence score.
 */
package app.storage2

import android.graphics.PointF

data class QuadDetection(val quad: List<PointF>, val confidence: Float)
