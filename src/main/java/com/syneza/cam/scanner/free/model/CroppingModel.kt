/*
 * Holds the mutable per-image state of a scan-editing session: the source Uri, nullable
 * intermediate and final output Uris, bitmap sizes, corner-point maps, rotation, filter choice,
 * adjustment settings, watermark and signature overlays. Every field except uniqueId is a var.
 */
package com.syneza.cam.scanner.free.model

import android.graphics.PointF
import android.net.Uri
import app.enhance.AdjustmentConfig
import app.pdf3.FilterUtils
import app.pdf3.FilterWatermarkParams
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import java.util.UUID

/**
 * Because uniqueId is a constructor parameter, copy() keeps the same id, while two models built
 * separately with equal fields still differ in equals(). selectedAdjustIndex starts equal to
 * currentAdjustmentTool's ordinal, but nothing here keeps the two in step.
 */
data class CroppingModel(
    var originalUri: Uri,
    var tempUri: Uri? = null,

    var scaledCroppedFileUri: Uri? = null,
    var scaledFilteredFileUri: Uri? = null,
    var scaledCroppedFilteredRotatedFileUri: Uri? = null,
    var watermarkParams: FilterWatermarkParams? = null,
    var signatureOverlays: List<SignatureOverlay>? = null,

    var finalUri: Uri? = null,
    var bitmapWidth: Int? = null,
    var bitmapHeight: Int? = null,
    var croppedBitmapWidth: Int? = null,
    var croppedBitmapHeight: Int? = null,
    var map: Map<Int, PointF>? = null,
    var lastCroppedMap: Map<Int, PointF>? = null,
    var preDetectedQuadNormalized: List<PointF>? = null,
    var rotationCode: Int? = null,
    var filterName: String? = null,
    var selectedFilterIndex: Int = 0,
    var isCurrentFilterApplied: Boolean = false,

    var adjustmentConfig: AdjustmentConfig = AdjustmentConfig(),
    var currentAdjustmentTool: AdjustmentTool = AdjustmentTool.BRIGHTNESS,
    var selectedAdjustIndex: Int = AdjustmentTool.BRIGHTNESS.ordinal,
    var currentFilterIntensity: Float = 0.5f,

    val uniqueId: String = UUID.randomUUID().toString()

) {
    // True when the selected filter is one of the premium filters
    val isPremium: Boolean
        get() = FilterUtils.FILTER_NAMES.contains(filterName)
}
