/*
 * Holds the filter screen's UI state as one immutable value with a default for every field. A
 * fresh screen therefore starts with no sheet open, brightness selected at progress 50, position 0
 * and no pending share or save.
 */
package app.editor2

import app.camera.session.DocumentKind
import com.syneza.cam.scanner.free.model.AdjustmentTool

/**
 * Updates are made through copy; the watermark and signature panels are null while no panel state
 * exists.
 */
data class FilterUiState(
    val visibleBottomSheet: FolderSource = FolderSource.NONE,
    val filterApplyToAll: Boolean = false,
    val adjustApplyToAll: Boolean = false,
    val currentAdjustmentTool: AdjustmentTool = AdjustmentTool.BRIGHTNESS,
    val currentAdjustmentProgress: Int = 50,
    val currentPosition: Int = 0,
    val isApplyingFilter: Boolean = false,
    val currentTooltip: CropUiState = CropUiState.NONE,
    val docMode: DocumentKind = DocumentKind.NORMAL,
    val pendingShare: PendingShare? = null,
    val isWatermarkBoundSave: Boolean = false,
    val isSavePdfProcessCompleted: Boolean = false,
    val isScreenActive: Boolean = true,
    val isOcrPending: Boolean = false,
    val pendingMaxSave: PendingMaxSave? = null,
    val reopenMaxSelection: Boolean = false,
    val watermark: WatermarkPanelState? = null,
    val signature: SignaturePanelState? = null,
)
