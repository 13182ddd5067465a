/*
 * Lists the adjustment tools with their label and icon resources, a mutable slider value with its
 * default, and a selection flag, with INTENSITY selected at start. Enum constants are single
 * shared instances, so changes to progressValue or isSelected are seen app-wide until reset.
 */
package com.syneza.cam.scanner.free.model

import com.syneza.cam.scanner.free.R

enum class AdjustmentTool(
    val nameResId: Int,
    val iconResId: Int,
    var progressValue: Int,
    val defaultValue: Int,
    var isSelected: Boolean = false
) {
    INTENSITY(R.string.intensity, R.drawable.ic_intensity, 50, 50, true),
    BRIGHTNESS(R.string.brightness, R.drawable.ic_brightness, 50, 50),
    EXPOSURE(R.string.exposure, R.drawable.ic_exposure, 50, 50),
    CONTRAST(R.string.contrast, R.drawable.ic_contrast, 50, 50),
    SATURATION(R.string.saturation, R.drawable.ic_saturation, 50, 50),
    HUE(R.string.hue, R.drawable.ic_hue, 50, 50),
    HIGHLIGHTS(R.string.highlights, R.drawable.ic_highligh, 50, 50),
    SHADOWS(R.string.shadowing, R.drawable.ic_shadow, 50, 50),
    /**
     * GRAIN and VIGNETTE start at 0, while most other tools start at 50.
     */
    GRAIN(R.string.grain, R.drawable.ic_contrast, 0, 0),
    VIGNETTE(R.string.vignette, R.drawable.ic_vignette, 0, 0),
    // The editor view model's three tools that the adjustment config holds (auto-pop -1..1,
    // warmth and sharpness 0..1).
    AUTO_POP(R.string.auto_pop, R.drawable.ic_contrast, 50, 50),
    WARMTH(R.string.warmth, R.drawable.ic_brightness, 0, 0),
    SHARPNESS(R.string.sharpness, R.drawable.ic_contrast, 0, 0);

    /**
     * Only the value is restored; isSelected keeps whatever it was.
     */
    fun reset() {
        progressValue = defaultValue
    }
}
