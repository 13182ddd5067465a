/*
 * Bundles every setting for one watermark render into a value: type, text, colour, font, bold and
 * trademark flags, an optional image, position, and three slider progress values. equals and
 * hashCode walk the same eleven fields in declaration order, so equal parameter sets always hash
 * alike and can serve as map keys or change checks. copyWithDefaults builds a fresh instance from
 * an existing one, keeping most fields and resetting opacity, and also position and rotation
 * unless the mask asks to keep them.
 */
package app.watermark4

import android.graphics.Bitmap
import app.watermark2.FontFamily
import app.watermark2.WatermarkPosition
import app.watermark2.WatermarkType
import app.analytics.AnalyticsHelper

class WatermarkParams(
    val type: WatermarkType,
    val text: String,
    val colorInt: Int,
    val font: FontFamily,
    val isBold: Boolean,
    val addTrademark: Boolean,
    val imageBitmap: Bitmap?,
    val position: WatermarkPosition,
    val sizeProgress: Int,
    val opacityProgress: Int,
    val rotationProgress: Int
) {

    /**
     * Returns false at the first differing field; imageBitmap is compared with != so two null
     * images count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WatermarkParams) {
            return false
        }
        val other = other as WatermarkParams
        if (this.type != other.type) {
            return false
        }
        if (this.text != other.text) {
            return false
        }
        if (this.colorInt != other.colorInt) {
            return false
        }
        if (this.font != other.font) {
            return false
        }
        if (this.isBold != other.isBold) {
            return false
        }
        if (this.addTrademark != other.addTrademark) {
            return false
        }
        if (this.imageBitmap != other.imageBitmap) {
            return false
        }
        if (this.position != other.position) {
            return false
        }
        if (this.sizeProgress != other.sizeProgress) {
            return false
        }
        if (this.opacityProgress != other.opacityProgress) {
            return false
        }
        return this.rotationProgress == other.rotationProgress
    }

    override fun hashCode(): Int {
        // Each step multiplies the running hash by 31 before adding the next field, starting from
        // type and then text.
        val textHash = (this.type.hashCode() * 31 + text.hashCode()) * 31
        val colorHash = (textHash + Integer.hashCode(this.colorInt)) * 31
        // The two Boolean flags are folded in through nested AnalyticsHelper.hashBoolean calls,
        // isBold first and addTrademark second, each with the factor 31.
        val flagsHash = AnalyticsHelper.hashBoolean(
            AnalyticsHelper.hashBoolean((font.hashCode() + colorHash) * 31, 31, this.isBold),
            31,
            this.addTrademark
        )
        // A missing image adds 0, so a null bitmap never has hashCode called on it.
        val bitmapHash = (flagsHash + (this.imageBitmap?.hashCode() ?: 0)) * 31
        val positionHash = (position.hashCode() + bitmapHash) * 31
        val sizeHash = (positionHash + Integer.hashCode(this.sizeProgress)) * 31
        val opacityHash = (sizeHash + Integer.hashCode(this.opacityProgress)) * 31
        // Rotation is added last with no trailing multiply, matching the last field equals
        // compares.
        return this.rotationProgress.hashCode() + opacityHash
    }

    override fun toString(): String {
        val sb = StringBuilder("WatermarkParams(type=")
        sb.append(this.type)
        sb.append(", text=")
        sb.append(this.text)
        sb.append(", colorInt=")
        sb.append(this.colorInt)
        sb.append(", font=")
        sb.append(this.font)
        sb.append(", isBold=")
        sb.append(this.isBold)
        sb.append(", addTrademark=")
        sb.append(this.addTrademark)
        sb.append(", imageBitmap=")
        sb.append(this.imageBitmap)
        sb.append(", position=")
        sb.append(this.position)
        sb.append(", sizeProgress=")
        sb.append(this.sizeProgress)
        sb.append(", opacityProgress=")
        sb.append(this.opacityProgress)
        sb.append(", rotationProgress=")
        sb.append(this.rotationProgress)
        sb.append(")")
        return sb.toString()
    }

    companion object {
        // Mask bit 0x80 keeps the source position, bit 0x400 keeps the source rotation
        @JvmStatic
        fun copyWithDefaults(source: WatermarkParams, mask: Int): WatermarkParams {
            // Opacity is always set to 100 whatever the mask, and mask bits other than the two
            // named ones are ignored; for example, mask 128 keeps the source position, sets
            // rotation to 0 and opacity to 100, while mask 0 gives CENTER, rotation 0 and opacity
            // 100.
            return WatermarkParams(
                source.type,
                source.text,
                source.colorInt,
                source.font,
                source.isBold,
                source.addTrademark,
                source.imageBitmap,
                if ((mask and 128) != 0) source.position else WatermarkPosition.CENTER,
                source.sizeProgress,
                100,
                if ((mask and 1024) != 0) source.rotationProgress else 0
            )
        }
    }
}
