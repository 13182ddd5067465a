/*
 * Applies filter presets and adjustment sliders to bitmaps as 3x4 colour matrices held in 15-float
 * arrays, where the last three entries are padding. An optional per-channel tone curve and a
 * sharpening pass can follow. applyPreset blends a preset matrix toward the identity by strength.
 * adjust chains exposure, brightness, contrast, saturation, auto-pop and warmth into one matrix,
 * then runs the shadows and highlights curve and sharpening. Each pixel pass keeps alpha, clamps
 * channels to 0..255 and writes a new ARGB_8888 bitmap. When nothing applies, the input object
 * itself is returned.
 */
package app.enhance

import android.graphics.Bitmap
import kotlin.math.pow

/**
 * The filters' presets and the adjustment sliders, worked on the pixels as 4x5 colour matrices
 * (R, G, B rows; alpha is kept) and tone curves.
 */
object ImageEnhancer {

    /** Filters that change the image (ORIGINAL leaves it). */
    val presets: Set<FilterProcessor> = FilterProcessor.entries.toSet() - FilterProcessor.ORIGINAL

    /** The preset's matrix blended with the identity by [strength] (0..1); a new bitmap. */
    fun applyPreset(bitmap: Bitmap, processor: FilterProcessor, strength: Float): Bitmap {
        // ORIGINAL returns the input object itself, not a copy.
        if (processor !in presets) return bitmap
        val s = strength.coerceIn(0f, 1f)
        val m = presetMatrix(processor)
        val id = identity()
        // Each entry is blended linearly toward the preset. A preset entry of 1.2 at strength 0.6
        // becomes 1 + 0.2 * 0.6 = 1.12.
        return transform(bitmap, FloatArray(15) { id[it] + (m[it] - id[it]) * s }, null)
    }

    /** The sliders of [config]; the same bitmap when all are zero. */
    fun adjust(bitmap: Bitmap, config: AdjustmentConfig): Bitmap {
        // Data-class equality compares all nine fields, so any single non-zero value runs the
        // whole pipeline.
        if (config == AdjustmentConfig()) return bitmap
        var m = identity()
        // An exposure of 1 gives a gain of 2, and -2 gives 0.25.
        val gain = 2f.pow(config.exposureValue)
        // concat(x, m) applies x after m, so the steps act in the order they are chained: exposure
        // first, warmth last.
        m = concat(scale(gain, gain, gain), m)
        // A brightness of 0.5 adds 50 to each channel.
        val b = config.brightnessValue * 100f
        m = concat(floatArrayOf(1f, 0f, 0f, b, 0f, 1f, 0f, b, 0f, 0f, 1f, b, 0f, 0f, 0f), m)
        m = concat(contrast(1f + config.contrastValue), m)
        // An auto-pop of 1 adds 0.5 to saturation here and 0.3 to contrast on the next line.
        m = concat(saturation(1f + config.saturationValue + config.autoPopValue * 0.5f), m)
        m = concat(contrast(1f + config.autoPopValue * 0.3f), m)
        // A warmth of 1 adds 30 to red and takes 30 from blue.
        val w = config.warmthValue * 30f
        m = concat(floatArrayOf(1f, 0f, 0f, w, 0f, 1f, 0f, 0f, 0f, 0f, 1f, -w, 0f, 0f, 0f), m)
        val out = transform(bitmap, m) { v ->
            // Shadows lift or darken the dark end, highlights the bright end.
            val t = v / 255f
            // The curve sees unclamped matrix output. With shadows at 1, v = 0 gains 80 while v =
            // 255 gains nothing. Highlights at 1 add 80 at v = 255.
            v + config.shadowsValue * 80f * (1f - t) * (1f - t) + config.highlightsValue * 80f * t * t
        }
        // Sharpening runs on the already adjusted bitmap. Zero or negative sharpness skips it.
        return if (config.sharpnessValue > 0f) sharpen(out, config.sharpnessValue) else out
    }

    /**
     * The right-hand matrix acts first. ENHANCE applies contrast and then saturation, while
     * LIGHTEN adds 30 and then applies contrast.
     */
    private fun presetMatrix(p: FilterProcessor): FloatArray = when (p) {
        FilterProcessor.ORIGINAL -> identity()
        FilterProcessor.ENHANCE -> concat(saturation(1.15f), contrast(1.2f))
        FilterProcessor.BLACK_WHITE -> concat(contrast(2.2f), saturation(0f))
        FilterProcessor.LIGHTEN -> concat(contrast(1.15f), floatArrayOf(1f, 0f, 0f, 30f, 0f, 1f, 0f, 30f, 0f, 0f, 1f, 30f, 0f, 0f, 0f))
        FilterProcessor.POLISH -> concat(saturation(1.3f), contrast(1.3f))
        FilterProcessor.SPARK -> concat(saturation(1.5f), concat(contrast(1.6f), floatArrayOf(1f, 0f, 0f, 15f, 0f, 1f, 0f, 15f, 0f, 0f, 1f, 15f, 0f, 0f, 0f)))
        FilterProcessor.GRAY -> saturation(0f)
        FilterProcessor.SOFT_BW -> concat(contrast(0.8f), concat(saturation(0f), floatArrayOf(1f, 0f, 0f, 20f, 0f, 1f, 0f, 20f, 0f, 0f, 1f, 20f, 0f, 0f, 0f)))
    }

    private fun identity() = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f)

    private fun scale(r: Float, g: Float, b: Float) = floatArrayOf(r, 0f, 0f, 0f, 0f, g, 0f, 0f, 0f, 0f, b, 0f, 0f, 0f, 0f)

    // Around mid grey: 128 stays 128.
    private fun contrast(c: Float): FloatArray {
        // With c = 1.2, o = -25.6. Then 128 stays 128, and 200 becomes 214.4.
        val o = 128f * (1f - c)
        return floatArrayOf(c, 0f, 0f, o, 0f, c, 0f, o, 0f, 0f, c, o, 0f, 0f, 0f)
    }

    // Rec. 601 luma weights; 0 gives grey, 1 the image, above 1 stronger colour.
    private fun saturation(s: Float): FloatArray {
        // At s = 0 every row becomes the luma weights, so R, G and B are all set to the same grey.
        val r = 0.299f * (1 - s); val g = 0.587f * (1 - s); val b = 0.114f * (1 - s)
        return floatArrayOf(r + s, g, b, 0f, r, g + s, b, 0f, r, g, b + s, 0f, 0f, 0f, 0f)
    }

    // a after b, both as 3x4 (the last three entries are padding).
    private fun concat(a: FloatArray, b: FloatArray): FloatArray {
        val out = FloatArray(15)
        for (row in 0 until 3) {
            for (col in 0 until 4) {
                // The offset column is a's offset plus a's linear part applied to b's offset. The
                // padding is never read.
                var v = if (col == 3) a[row * 4 + 3] else 0f
                for (k in 0 until 3) v += a[row * 4 + k] * b[k * 4 + col]
                out[row * 4 + col] = v
            }
        }
        return out
    }

    private fun transform(src: Bitmap, m: FloatArray, curve: ((Float) -> Float)?): Bitmap {
        val w = src.width
        val h = src.height
        val px = IntArray(w * h)
        src.getPixels(px, 0, w, 0, 0, w, h)
        for (i in px.indices) {
            val c = px[i]
            val r = (c shr 16 and 0xff).toFloat(); val g = (c shr 8 and 0xff).toFloat(); val b = (c and 0xff).toFloat()
            var nr = m[0] * r + m[1] * g + m[2] * b + m[3]
            var ng = m[4] * r + m[5] * g + m[6] * b + m[7]
            var nb = m[8] * r + m[9] * g + m[10] * b + m[11]
            if (curve != null) { nr = curve(nr); ng = curve(ng); nb = curve(nb) }
            // The mask keeps the source alpha byte untouched.
            px[i] = (c and -0x1000000) or (clamp(nr) shl 16) or (clamp(ng) shl 8) or clamp(nb)
        }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(px, 0, w, 0, 0, w, h) }
    }

    // Unsharp mask over the 4-neighbours: pixel + amount * (pixel - neighbour mean).
    private fun sharpen(src: Bitmap, amount: Float): Bitmap {
        val w = src.width
        val h = src.height
        // Below 3 pixels on either side there are no interior pixels to sharpen.
        if (w < 3 || h < 3) return src
        val px = IntArray(w * h)
        src.getPixels(px, 0, w, 0, 0, w, h)
        // Border pixels keep their values in the copy. Reads come from px, so already sharpened
        // pixels never feed their neighbours.
        val out = px.copyOf()
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            val i = y * w + x
            var v = px[i] and -0x1000000
            for (shift in intArrayOf(16, 8, 0)) {
                val c = px[i] shr shift and 0xff
                val mean = ((px[i - 1] shr shift and 0xff) + (px[i + 1] shr shift and 0xff) +
                        (px[i - w] shr shift and 0xff) + (px[i + w] shr shift and 0xff)) / 4f
                // With c = 100, a neighbour mean of 80 and an amount of 0.5, the result is 110.
                v = v or (clamp(c + amount * (c - mean)) shl shift)
            }
            out[i] = v
        }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(out, 0, w, 0, 0, w, h) }
    }

    /**
     * Truncates toward zero before clamping, so 254.9 becomes 254 and -0.5 becomes 0.
     */
    private fun clamp(v: Float): Int = v.toInt().coerceIn(0, 255)
}
