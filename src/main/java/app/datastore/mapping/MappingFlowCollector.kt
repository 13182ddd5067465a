package app.datastore.mapping

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import coil.size.Dimension
import compress.CompressUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt
import coil.size.Size as CoilSize

/**
 * One collector for several mappings, chosen by mode. Each branch casts the value, so a value of
 * the wrong type throws ClassCastException. Modes 1-6, whose classes are still out of the build, wait in
 * MappingFlowCollectorPending.kt.
 */
class MappingFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Pairs the state's flag with its progress value
            0 -> {
                val state = value as CompressUiState
                downstream.emit(Pair(state.isCompressing, state.percent))
            }
            1, 2, 3, 4, 5, 6 -> {} // these modes wait in MappingFlowCollectorPending.kt
            // Converts a layout size to an image request size
            7 -> {
                val size = value as Size
                // Unspecified requests the original size. A side under 0.5 emits nothing, because
                // it would round to 0. For example, 99.6 x Infinity gives Dimension(100) with an
                // undefined height.
                val requestSize = if (size == Size.Unspecified) {
                    CoilSize.ORIGINAL
                } else if (size.width >= 0.5f && size.height >= 0.5f) {
                    val width = size.width
                    val widthDimension = if (width.isFinite()) Dimension(size.width.roundToInt()) else Dimension.Undefined
                    val height = size.height
                    val heightDimension = if (height.isFinite()) Dimension(size.height.roundToInt()) else Dimension.Undefined
                    CoilSize(widthDimension, heightDimension)
                } else {
                    null
                }
                if (requestSize != null) {
                    downstream.emit(requestSize)
                }
            }
            // Converts layout constraints to an image request size
            8 -> {
                val constraints = value as Constraints
                // Zero constraints emit nothing. An unbounded side becomes Undefined, so a bounded
                // maxWidth of 300 with an unbounded height gives (300, Undefined).
                val requestSize = if (constraints.isZero) {
                    null
                } else {
                    val widthDimension = if (constraints.hasBoundedWidth) Dimension(constraints.maxWidth) else Dimension.Undefined
                    val heightDimension = if (constraints.hasBoundedHeight) Dimension(constraints.maxHeight) else Dimension.Undefined
                    CoilSize(widthDimension, heightDimension)
                }
                if (requestSize != null) {
                    downstream.emit(requestSize)
                }
            }
            // Drops null values
            else -> {
                // Covers every mode outside 0 to 8.
                if (value != null) {
                    downstream.emit(value)
                }
            }
        }
    }
}
