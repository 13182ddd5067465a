/*
 * Abstract raster sample layout that holds the data type, width, height and band count. Its pixel
 * and sample access is built on the subclass's single-sample getSample and setSample. The
 * constructor's kind flag decides both the argument order and whether the values are validated.
 * pointsFor maps a RenderAttributes placement to one point from a subclass hook, or to a grid of
 * points for placement 7, then shifts the points by the attribute offset. getPixels and setPixels
 * cover a single row and lay samples out band-interleaved per pixel.
 */
package app.disk

import geometry.Point2
import layout.GridMath
import nls.AwtMessages
import render.RenderAttributes

abstract class RasterSampleModel(first: Int, second: Int, third: Int, fourth: Int, kind: Int) {
    var dataType: Int = 0
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var numBands: Int = 0
        private set

    /**
     * The two paths read the four arguments in different orders: kind 1 takes them as width,
     * height, bands and data type, and any other kind takes them as data type, width, height and
     * bands.
     */
    init {
        // kind 1 stores the values as given; any other kind validates them first
        if (kind == 1) {
            init2(first, second, third, fourth)
        } else {
            init1(first, second, third, fourth)
        }
    }

    open fun pointsFor(attr: RenderAttributes): List<Point2> {
        val offset = attr.offset
        // Ordinals past 7 throw NoWhenBranchMatchedException.
        val list: List<Point2> = when (attr.placement.ordinal) {
            0 -> listOf(pointForFirstPlacement())
            1 -> listOf(pointForSecondPlacement())
            2 -> listOf(pointForThirdPlacement())
            3 -> listOf(pointForFourthPlacement())
            4 -> listOf(pointForFifthPlacement())
            5 -> listOf(pointForSixthPlacement())
            6 -> listOf(pointForSeventhPlacement())
            7 -> {
                // Placement 7 reuses numBands as the horizontal gap and dataType as the vertical
                // gap.
                val columnGap = numBands
                val columns = GridMath.cellCount(width, columnGap, 1, columnGap)
                val rowGap = dataType
                // Points come out column by column; with a column gap of 3, column 2 sits at x =
                // 2*50 + 2*3 = 106.
                val rows = GridMath.cellCount(height, rowGap, 1, rowGap)
                // one point per grid cell; a cell is 50 plus the gap in each direction
                (0 until columns).flatMap { column ->
                    (0 until rows).map { row ->
                        Point2(column * 50 + column * columnGap, row * 50 + row * rowGap)
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        val offsetY = offset.y
        val offsetX = offset.x
        // A zero offset returns the list as built, without mapping it.
        if (offsetX == 0 && offsetY == 0) {
            return list
        }
        return list.map { Point2(it.x + offsetX, it.y + offsetY) }
    }

    private fun init1(transparency: Int, w: Int, h: Int, bands: Int) {
        if (w <= 0 || h <= 0) {
            throw IllegalArgumentException(AwtMessages.message("awt.22E"))
        }
        // The product is taken in Double so that it cannot wrap around Int before the comparison;
        // 50000 by 50000 gives 2.5e9 and is rejected.
        if (w.toDouble() * h >= Int.MAX_VALUE) {
            throw IllegalArgumentException(AwtMessages.message("awt.22F"))
        }
        // accepted data types are 0..5 and 32
        if (transparency < 0 || transparency > 5 && transparency != 32) {
            throw IllegalArgumentException(AwtMessages.message("awt.230"))
        }
        if (bands < 1) {
            throw IllegalArgumentException(AwtMessages.message("awt.231"))
        }
        dataType = transparency
        width = w
        height = h
        numBands = bands
    }

    /**
     * Assigns without checks, so zero or negative sizes are stored as given on kind 1.
     */
    private fun init2(w: Int, h: Int, bands: Int, dataType: Int) {
        width = w
        height = h
        numBands = bands
        this.dataType = dataType
    }

    open fun getPixels(x: Int, y: Int, w: Int, transparency: IntArray?, renderHints: DelayedAction?): IntArray {
        // Only row y is read; x through x+w-1 must lie within width.
        if (x < 0 || y < 0 || x + w > width || y + 1 > height) {
            throw ArrayIndexOutOfBoundsException(AwtMessages.message("awt.63"))
        }
        val bands = numBands
        // A passed array is filled in place and must hold w * numBands values. For example, x=2,
        // w=3 and two bands gives six entries ordered (2,b0),(2,b1),(3,b0),(3,b1),(4,b0),(4,b1).
        val res = transparency ?: IntArray(w * bands)
        var k = 0
        for (row in y until y + 1) {
            for (column in x until x + w) {
                for (band in 0 until bands) {
                    res[k++] = getSample(column, row, band, renderHints)
                }
            }
        }
        return res
    }

    open fun getSampleDouble(x: Int, y: Int, t: Int, renderHints: DelayedAction?): Double {
        val sample = getSample(x, y, t, renderHints)
        // Widens the int from getSample, so no fractional part is ever returned.
        return sample.toDouble()
    }

    open fun getSampleFloat(x: Int, y: Int, t: Int, renderHints: DelayedAction?): Float {
        val sample = getSample(x, y, t, renderHints)
        return sample.toFloat()
    }

    open fun getTransferType(): Int {
        return dataType
    }

    open fun setPixels(x: Int, y: Int, w: Int, pixels: IntArray?, renderHints: DelayedAction?) {
        if (x < 0 || y < 0 || x + w > width || y + 1 > height) {
            throw ArrayIndexOutOfBoundsException(AwtMessages.message("awt.63"))
        }
        var k = 0
        for (row in y until y + 1) {
            for (column in x until x + w) {
                for (band in 0 until numBands) {
                    // pixels is read in the order getPixels writes. A null array throws
                    // NullPointerException at the first sample, while a w of 0 writes nothing.
                    setSample(column, row, band, pixels!![k++], renderHints)
                }
            }
        }
    }

    open fun setSampleDouble(x: Int, y: Int, t: Int, s: Double, renderHints: DelayedAction?) {
        // toInt truncates toward zero, so 2.9 stores 2, -2.9 stores -2 and NaN stores 0.
        setSample(x, y, t, s.toInt(), renderHints)
    }

    open fun setSampleFloat(x: Int, y: Int, t: Int, s: Float, renderHints: DelayedAction?) {
        setSample(x, y, t, s.toInt(), renderHints)
    }

    /**
     * pointsFor calls the seven placement hooks for ordinals 0 to 6, first through seventh in
     * order.
     */
    abstract fun pointForSeventhPlacement(): Point2

    abstract fun pointForFifthPlacement(): Point2

    abstract fun pointForSixthPlacement(): Point2

    abstract fun pointForFirstPlacement(): Point2

    abstract fun createDataBuffer(): DelayedAction

    abstract fun getDataElements(x: Int, y: Int, obj: Any?, renderHints: DelayedAction?): Any?

    abstract fun getNumDataElements(): Int

    abstract fun getPixel(x: Int, y: Int, pixel: IntArray?, renderHints: DelayedAction?): IntArray

    /**
     * getPixels and the Double and Float getters all read through this method.
     */
    abstract fun getSample(x: Int, y: Int, band: Int, renderHints: DelayedAction?): Int

    abstract fun getPixelSize(): Int

    abstract fun setDataElements(x: Int, y: Int, obj: Any?, renderHints: DelayedAction?)

    abstract fun setPixel(x: Int, y: Int, pixel: IntArray?, renderHints: DelayedAction?)

    /**
     * setPixels and the Double and Float setters all write through this method.
     */
    abstract fun setSample(x: Int, y: Int, band: Int, value: Int, renderHints: DelayedAction?)

    abstract fun pointForFourthPlacement(): Point2

    abstract fun pointForSecondPlacement(): Point2

    abstract fun pointForThirdPlacement(): Point2
}
