package app.filter

import android.net.Uri
import com.syneza.cam.scanner.free.model.CroppingModel
import app.navigation2.NavigationMetadata

/**
 * immutable snapshot of the editor state.
 */
data class Snapshot(
    val models: List<CroppingModel>,
    val metadata: NavigationMetadata?,
    val entry: EditorEntryConsumed,
    val originalUris: List<Uri>,
    val cameFromCrop: Boolean,
    val selectedPosition: Int
)
