/*
 * Holds one chosen watermark image with its file name and size label as a value, so equality,
 * hashing and the text form all use the same three fields.
 */
package app.watermark4

import android.graphics.Bitmap
import app.analytics.AnalyticsHelper

class WatermarkImageSelection(val bitmap: Bitmap, val fileName: String, val sizeLabel: String) {

    /**
     * Fields are checked in declaration order and the first mismatch returns false; the bitmap is
     * compared with Bitmap's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WatermarkImageSelection) {
            return false
        }
        val other = other as WatermarkImageSelection
        if (this.bitmap != other.bitmap) {
            return false
        }
        if (this.fileName != other.fileName) {
            return false
        }
        return this.sizeLabel == other.sizeLabel
    }

    override fun hashCode(): Int {
        // Combines the field hashes as ((bitmap * 31) + fileName) * 31 + sizeLabel, so two equal
        // selections always hash the same.
        val i = bitmap.hashCode() * 31
        return sizeLabel.hashCode() + (i + fileName.hashCode()) * 31
    }

    override fun toString(): String {
        val sb = StringBuilder("WatermarkImageSelection(bitmap=")
        sb.append(bitmap)
        sb.append(", fileName=")
        sb.append(fileName)
        sb.append(", sizeLabel=")
        return AnalyticsHelper.finishWithString(sb, sizeLabel, ")")
    }
}
