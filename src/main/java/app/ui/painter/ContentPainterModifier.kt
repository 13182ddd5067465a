/*
 * Sizes and draws a Painter inside a Compose layout node, acting as both a layout modifier and a
 * draw modifier. During measurement it raises the minimum constraints so the child is at least the
 * painter's intrinsic size scaled by the ContentScale, and the intrinsic-measurement overrides
 * apply the same scaling. When drawing, it scales the node's size the same way, aligns the result
 * inside the node with the Alignment, and draws the painter there with the alpha and color filter
 * before the following content. Equality and hashing cover all five constructor values.
 */
package app.ui.painter

import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.times
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.math.roundToInt

/**
 * The modifier reports no inspector info; alpha and colorFilter are used only in the painter's
 * draw call.
 */
internal class ContentPainterModifier(
    private val painter: Painter,
    private val alignment: Alignment,
    private val contentScale: ContentScale,
    private val alpha: Float,
    private val colorFilter: ColorFilter?
) : InspectorValueInfo(NoInspectorInfo), LayoutModifier, DrawModifier {

    /**
     * Compute the constraints of the child layout based on the constraints given, and based on
     * the painter's intrinsic size scaled by the ContentScale.
     *
     * @param constraints The incoming constraints for this layout.
     * @return The constraints that we want for this layout.
     */
    private fun scaleConstraints(constraints: Constraints): Constraints {
        val hasFixedWidth = constraints.hasFixedWidth
        val hasFixedHeight = constraints.hasFixedHeight

        // If we have both a fixed width and a fixed height, we do not apply any
        // scale to the incoming constraints.
        if (hasFixedWidth && hasFixedHeight) {
            return constraints
        }

        // Both bounds must be finite before the max box can serve as the scaling source or as the
        // fill size in the fallback below.
        val hasBoundedSize = constraints.hasBoundedWidth && constraints.hasBoundedHeight

        val intrinsicSize = painter.intrinsicSize

        if (intrinsicSize != Size.Unspecified) {
            val width: Float
            val height: Float

            // With bounded constraints and exactly one fixed axis, the whole max box is the
            // source, so ContentScale fits the painter into the available space rather than into
            // its intrinsic size.
            if (hasBoundedSize && (hasFixedWidth || hasFixedHeight)) {
                width = constraints.maxWidth.toFloat()
                height = constraints.maxHeight.toFloat()
            } else {
                val intrinsicWidth = intrinsicSize.width
                val intrinsicHeight = intrinsicSize.height

                // An infinite or NaN intrinsic side falls back to the minimum constraint; a finite
                // side is clamped, so an intrinsic width of 300 within 0..200 becomes 200.
                width = if (
                    !intrinsicWidth.isInfinite() && !intrinsicWidth.isNaN()
                ) {
                    intrinsicWidth.coerceIn(
                        constraints.minWidth.toFloat(),
                        constraints.maxWidth.toFloat()
                    )
                } else {
                    constraints.minWidth.toFloat()
                }

                height = if (
                    !intrinsicHeight.isInfinite() && !intrinsicHeight.isNaN()
                ) {
                    intrinsicHeight.coerceIn(
                        constraints.minHeight.toFloat(),
                        constraints.maxHeight.toFloat()
                    )
                } else {
                    constraints.minHeight.toFloat()
                }
            }

            // Example: painter 100x50, ContentScale.Fit, fixed width 200 and height 0..400. The
            // source is 200x400, the scale factor is min(2, 8) = 2, and the scaled size is
            // 200x100.
            val scaledSize = scaleSize(Size(width, height))

            // Only the minimums change, clamped into range, and the maximums stay, so the child
            // can still grow; in the example, minHeight becomes 100 while maxHeight stays 400.
            return constraints.copy(
                minWidth = constraints.constrainWidth(scaledSize.width.roundToInt()),
                minHeight = constraints.constrainHeight(scaledSize.height.roundToInt())
            )
        }

        // Without an intrinsic size, fill the bounded constraints.
        if (hasBoundedSize) {
            return constraints.copy(
                minWidth = constraints.maxWidth,
                minHeight = constraints.maxHeight
            )
        }

        // With no intrinsic size and an unbounded side, the constraints pass through unchanged.
        return constraints
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The node takes the child's measured size and places the child at the origin; alignment
        // applies only to the painter when drawing.
        val placeable = measurable.measure(scaleConstraints(constraints))
        return layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }

    /**
     * scaleConstraints copies maxHeight through unchanged, so the child is asked for its width at
     * the given height, and the result is the larger of that width and the width ContentScale
     * produces for the width-by-height box. If the child reports 0, the box is empty, scaleSize
     * returns zero, and the child's 0 is the result.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = scaleConstraints(Constraints(maxHeight = height))
            val width = measurable.minIntrinsicWidth(constraints.maxHeight)
            val outputSize = scaleSize(Size(width.toFloat(), height.toFloat()))
            maxOf(outputSize.width.roundToInt(), width)
        } else {
            measurable.minIntrinsicWidth(height)
        }
    }

    /**
     * The same as the min width case on the other axis: the child's min height at the given width
     * is compared with the height scaled from the width-by-height box.
     */
    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = scaleConstraints(Constraints(maxWidth = width))
            val height = measurable.minIntrinsicHeight(constraints.maxWidth)
            val outputSize = scaleSize(Size(width.toFloat(), height.toFloat()))
            maxOf(outputSize.height.roundToInt(), height)
        } else {
            measurable.minIntrinsicHeight(width)
        }
    }

    /**
     * Mirrors minIntrinsicWidth, using the child's max intrinsic width at the given height.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int {
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = scaleConstraints(Constraints(maxHeight = height))
            val width = measurable.maxIntrinsicWidth(constraints.maxHeight)
            val outputSize = scaleSize(Size(width.toFloat(), height.toFloat()))
            maxOf(outputSize.width.roundToInt(), width)
        } else {
            measurable.maxIntrinsicWidth(height)
        }
    }

    /**
     * Mirrors minIntrinsicHeight, using the child's max intrinsic height at the given width.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int {
        return if (painter.intrinsicSize != Size.Unspecified) {
            val constraints = scaleConstraints(Constraints(maxWidth = width))
            val height = measurable.maxIntrinsicHeight(constraints.maxWidth)
            val outputSize = scaleSize(Size(width.toFloat(), height.toFloat()))
            maxOf(outputSize.height.roundToInt(), height)
        } else {
            measurable.maxIntrinsicHeight(width)
        }
    }

    override fun ContentDrawScope.draw() {
        // Example: node 200x200, painter 100x50 and ContentScale.Fit scale to 200x100;
        // Alignment.Center then offsets by (0, 50), so the painter fills the middle band.
        val scaledSize = scaleSize(this.size)
        val size = IntSize(scaledSize.width.roundToInt(), scaledSize.height.roundToInt())
        val space = IntSize(this.size.width.roundToInt(), this.size.height.roundToInt())

        // Compute the offset to translate the content based on the given alignment property
        val (dx, dy) = alignment.align(
            size = size,
            space = space,
            layoutDirection = layoutDirection
        )

        with(painter) {
            // Draw the current painter, translated to the aligned position.
            translate(dx.toFloat(), dy.toFloat()) {
                draw(scaledSize, alpha, colorFilter)
            }
        }

        // Draw the modifiers that come after this modifier.
        drawContent()
    }

    /**
     * Scale [srcSize] using this [ContentPainterModifier]'s associated [contentScale] function.
     *
     * @param srcSize The source size to scale
     */
    private fun scaleSize(srcSize: Size): Size {
        // An empty source, with either side zero or less, scales to Size.Zero before ContentScale
        // is consulted.
        if (srcSize.isEmpty()) return Size.Zero
        val intrinsicSize = painter.intrinsicSize
        // Without an intrinsic size, the source is returned unscaled.
        if (intrinsicSize == Size.Unspecified) return srcSize
        // An infinite or NaN intrinsic side is replaced by the source side, so that axis scales
        // from the available space; an infinite intrinsic width with a 200-wide source uses 200.
        val intrinsicWidth = if (
            intrinsicSize.width.isInfinite() ||
            intrinsicSize.width.isNaN()
        ) {
            srcSize.width
        } else {
            intrinsicSize.width
        }

        val intrinsicHeight = if (
            intrinsicSize.height.isInfinite() ||
            intrinsicSize.height.isNaN()
        ) {
            srcSize.height
        } else {
            intrinsicSize.height
        }

        // ContentScale gives the factor that maps the intrinsic size onto the source box, and the
        // intrinsic size times that factor is the result.
        val scaleFactor = contentScale.computeScaleFactor(
            Size(intrinsicWidth, intrinsicHeight),
            Size(srcSize.width, srcSize.height)
        )
        return Size(intrinsicWidth, intrinsicHeight) * scaleFactor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? ContentPainterModifier ?: return false

        // alpha is compared with compareTo so equals agrees with Float.hashCode: NaN equals
        // itself, and 0.0 differs from -0.0.
        return painter == otherModifier.painter &&
            alignment == otherModifier.alignment &&
            contentScale == otherModifier.contentScale &&
            alpha.compareTo(otherModifier.alpha) == 0 &&
            colorFilter == otherModifier.colorFilter
    }

    /**
     * Combines the same five values that equals compares with the multiplier 31, using 0 for a
     * null color filter.
     */
    override fun hashCode(): Int {
        var result = painter.hashCode()
        result = 31 * result + alignment.hashCode()
        result = 31 * result + contentScale.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + (colorFilter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentPainterModifier(" +
            "painter=$painter, " +
            "alignment=$alignment, " +
            "contentScale=$contentScale, " +
            "alpha=$alpha, " +
            "colorFilter=$colorFilter" +
            ")"
    }
}
