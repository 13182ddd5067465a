/*
 * Multiplexes several unrelated cursors over the same five fields, with the constructor's fixed
 * type deciding what data, extra, position and limit hold and which methods apply. Type 0 reports
 * page bounds for an image view and its overlay container, and types 1 and 2 iterate a PathData or
 * a list of rectangles as path segments. Type 3 tests characters against word boundaries, type 4
 * edits text through a gap buffer window, and type 6 scans a trimmed string for tokens, numbers,
 * units and quotes. When data and extra hold a byte array and a float array, the PathConsumer
 * calls record segments and sendTo replays them. Type 8 writes the bits of string characters into
 * a byte grid.
 */
package app.signature

import app.common.VariantHolder
import editing.GapBuffer
import geom.PathData
import geom.PathIterator
import geom.PointTransform
import nls.Messages
import notification.NotificationAction
import region.RectRegion
import svg.FloatParser
import svg.Length
import svg.PathConsumer
import text.CharSequenceCharacterIterator
import app.watermark.Strings
import widget.HostLayout

import android.content.res.TypedArray
import android.graphics.Matrix
import android.graphics.RectF
import android.util.SparseArray
import android.view.View

import com.alexvasilkov.gestures.views.GestureImageView
import com.pelveno.multisignmodule.ui.signaturessdk.PageSize
import com.pelveno.multisignmodule.ui.signaturessdk.SignaturePageBoundsProvider

import java.text.BreakIterator
import java.util.Arrays
import java.util.Locale
import java.util.NoSuchElementException

/**
 * Shared cursor whose behaviour depends on [type]: page bounds of an image view (0),
 * path iteration (1, 2), word iteration (3), gap buffer text (4), text scanning (6),
 * resource holder (7) and bit placement into a byte grid (8).
 */
class PathCursor : SignaturePageBoundsProvider, PathIterator, PathConsumer {
    /**
     * Fixed at construction; every type-dependent method branches on it or assumes it through
     * unchecked casts.
     */
    @JvmField
    val type: Int
    /**
     * Main payload whose runtime class depends on type, for example a GestureImageView, a
     * PathData, a rectangle IntArray, a segment-type ByteArray or the text being scanned or
     * edited.
     */
    @JvmField
    var data: Any? = null
    /**
     * Secondary payload, for example the overlay container View, a PointTransform, a
     * BreakIterator, a GapBuffer, a FloatParser, a coordinate FloatArray or the bit grid.
     */
    @JvmField
    var extra: Any? = null
    /**
     * Meaning depends on type: image width, segment index, rectangle corner step, window start,
     * scan index, recorded segment count or row count.
     */
    @JvmField
    var position = 0
    /**
     * Meaning depends on type: image height, coordinate offset, rectangle offset, window end, scan
     * end, recorded coordinate count or column count.
     */
    @JvmField
    var limit = 0

    /**
     * Leaves data and extra null, so the caller must fill them before any method that casts them,
     * for example a ByteArray and FloatArray before recording path segments.
     */
    constructor (type: Int) {
        this.type = type
    }

    /**
     * Stores the image size in position and limit, so getBounds starts from the unscaled rectangle
     * (0, 0, imageWidth, imageHeight).
     */
    constructor (imageView: GestureImageView, overlayContainer: View, imageWidth: Int, imageHeight: Int) {
        this.type = 0
        this.data = imageView
        this.extra = overlayContainer
        this.position = imageWidth
        this.limit = imageHeight
    }

    /**
     * The valid offset range becomes [position, limit], where limit is capped at the text length.
     */
    constructor (charSequence: CharSequence, end: Int, locale: Locale?) {
        this.type = 3
        this.data = charSequence
        if (charSequence.length < 0) {
            throw IllegalArgumentException("input start index is outside the CharSequence")
        }
        if (end < 0 || end > charSequence.length) {
            throw IllegalArgumentException("input end index is outside the CharSequence")
        }
        val wordInstance = BreakIterator.getWordInstance(locale)
        this.extra = wordInstance
        this.position = maxOf(0, -50)
        // With end = 10 on a 100-character text, limit = 60; with end = 80 it is capped at 100.
        this.limit = minOf(charSequence.length, end + 50)
        wordInstance.setText(CharSequenceCharacterIterator(charSequence, end))
    }

    /**
     * Rows go in position and columns in limit, and the grid is row-major with columns cells per
     * row.
     */
    constructor (str: String?, columns: Int, rows: Int) {
        this.type = 8
        this.data = str
        this.limit = columns
        this.position = rows
        val grid = ByteArray(columns * rows)
        this.extra = grid
        // Every cell starts at -1, so cells setBit never writes stay distinguishable from 0 and 1.
        Arrays.fill(grid, (-1).toByte())
    }

    /**
     * Element 0 of region.rects is read as the used length of the array including itself, so the
     * copy keeps elements 1 to rects[0]-1, four ints per rectangle.
     */
    constructor (region: RectRegion, globalTransform: PointTransform?) {
        this.type = 2
        val rects = region.rects
        val copyOfRange = IntArray(rects[0] - 1)
        System.arraycopy(rects, 1, copyOfRange, 0, copyOfRange.size)
        this.data = copyOfRange
        this.extra = globalTransform
    }

    /**
     * Keeps an empty SparseArray in data and reads two resource ids into position and limit, each
     * 0 when the attribute is absent.
     */
    constructor (host: HostLayout, attributes: VariantHolder) {
        this.type = 7
        this.data = SparseArray<Any?>()
        this.extra = host
        // The secondary value of the holder must be a TypedArray or this cast throws.
        val secondaryResolver = attributes.secondary as TypedArray
        this.position = secondaryResolver.getResourceId(28, 0)
        this.limit = secondaryResolver.getResourceId(52, 0)
    }

    constructor (str: String) {
        this.type = 6
        this.position = 0
        this.limit = 0
        this.extra = FloatParser()
        // Trims every character up to and including space, so limit is the trimmed length and
        // scanning starts on a non-blank character.
        val trim = str.trim { it <= ' ' }
        this.data = trim
        this.limit = trim.length
    }

    /**
     * Advances one step and returns the character at the new position, or -1 once position reaches
     * limit. On "ab" at 0 it moves to 1 and returns 'b'; called again it moves to 2 and returns
     * -1.
     */
    fun nextChar(): Int {
        val current = this.position
        if (current == this.limit) {
            return -1
        }
        val next = current + 1
        this.position = next
        return if (next < this.limit) (this.data as String).get(next).code else -1
    }

    /**
     * Appends one segment code, doubling the ByteArray when full; position counts the codes and
     * must start from an array of non-zero size for doubling to add room.
     */
    fun addSegmentType(b: Byte) {
        val types = this.data as ByteArray
        if (this.position == types.size) {
            val grown = ByteArray(types.size * 2)
            System.arraycopy(types, 0, grown, 0, types.size)
            this.data = grown
        }
        (this.data as ByteArray)[this.position++] = b
    }

    /**
     * Consumes c only when it is the next character; otherwise position stays unchanged.
     */
    fun consumeChar(c: Char): Boolean {
        val current = this.position
        val z = current < this.limit && (this.data as String).get(current) == c
        if (z) {
            this.position++
        }
        return z
    }

    fun consumeString(str: String): Boolean {
        val length = str.length
        val current = this.position
        // The bounds check runs first so substring never reads past limit; with limit 5, position
        // 3 and a 3-character str it fails without throwing.
        val z = current <= this.limit - length && (this.data as String).substring(current, current + length) == str
        if (z) {
            this.position += length
        }
        return z
    }

    /**
     * Doubles the coordinate array once when limit + count would exceed it, keeping the existing
     * values at the same indices.
     */
    fun ensureCapacity(count: Int) {
        val coords = this.extra as FloatArray
        if (coords.size < this.limit + count) {
            val grown = FloatArray(coords.size * 2)
            System.arraycopy(coords, 0, grown, 0, coords.size)
            this.extra = grown
        }
    }

    /**
     * Maps the unscaled image rectangle through a copy of the view's image matrix, then shifts it
     * by the on-screen distance between the image view and the container, giving bounds in the
     * container's coordinates.
     */
    fun getBounds(): RectF {
        val transform = RectF(0.0f, 0.0f, position.toFloat(), limit.toFloat())
        val gestureImageView = this.data as GestureImageView
        // Copying the matrix means mapRect cannot alter the view's own matrix.
        Matrix(gestureImageView.imageMatrix).mapRect(transform)
        val imageLocation = IntArray(2)
        gestureImageView.getLocationOnScreen(imageLocation)
        val containerLocation = IntArray(2)
        (this.extra as View).getLocationOnScreen(containerLocation)
        // If the image sits 20 px right of the container on screen, every mapped x grows by 20.
        transform.offset(
            (imageLocation[0] - containerLocation[0]).toFloat(),
            (imageLocation[1] - containerLocation[1]).toFloat()
        )
        return transform
    }

    fun isAtEnd(): Boolean {
        return this.position == this.limit
    }

    /**
     * True only for position <= offset < limit and a letter or digit code point at offset.
     */
    fun isLetterOrDigitAt(offset: Int): Boolean {
        return offset < this.limit && this.position <= offset && Character.isLetterOrDigit(
            Character.codePointAt(
                this.data as CharSequence,
                offset
            )
        )
    }

    /**
     * Looks at the code point ending at offset, so offset may equal limit but must be at least
     * position + 1.
     */
    fun isLetterOrDigitBefore(offset: Int): Boolean {
        val first = this.position + 1
        return offset <= this.limit && first <= offset && Character.isLetterOrDigit(
            Character.codePointBefore(
                this.data as CharSequence,
                offset
            )
        )
    }

    /**
     * Delegates to NotificationAction.isPunctuation for the code point at offset, within the same
     * bounds as isLetterOrDigitAt.
     */
    fun isWordCharAt(offset: Int): Boolean {
        return if (offset < this.limit && this.position <= offset) {
            NotificationAction.isPunctuation(
                Character.codePointAt(this.data as CharSequence, offset)
            )
        } else false
    }

    fun isWordCharBefore(offset: Int): Boolean {
        val first = this.position + 1
        return if (offset <= this.limit && first <= offset) {
            NotificationAction.isPunctuation(
                Character.codePointBefore(this.data as CharSequence, offset)
            )
        } else false
    }

    /**
     * Writes the eight bits of the character at pos into eight cells of a 3-by-3 block ending at
     * (row, col), leaving the block's top-right corner out; bit 1 lands at (row-2, col-2) and bit
     * 8 at (row, col).
     */
    fun markNeighbors(row: Int, col: Int, pos: Int) {
        setBit(row - 2, col - 2, pos, 1)
        setBit(row - 2, col - 1, pos, 2)
        setBit(row - 1, col - 2, pos, 3)
        setBit(row - 1, col - 1, pos, 4)
        setBit(row - 1, col, pos, 5)
        setBit(row, col - 2, pos, 6)
        setBit(row, col - 1, pos, 7)
        setBit(row, col, pos, 8)
    }

    /**
     * Returns null without consuming anything when obj is null, so a failed earlier read stops the
     * chain. Otherwise it skips an optional comma and consumes a single '0' or '1'.
     */
    fun parseBoolean(obj: Any?): Boolean? {
        if (obj == null) {
            return null
        }
        skipComma()
        val current = this.position
        if (current == this.limit) {
            return null
        }
        val charAt = (this.data as String).get(current)
        if (charAt != '0' && charAt != '1') {
            return null
        }
        this.position = this.position + 1
        return charAt == '1'
    }

    /**
     * Returns the current character and advances past it, unlike nextChar, which returns the
     * character after the step.
     */
    fun readChar(): Int? {
        val current = this.position
        if (current == this.limit) {
            return null
        }
        this.position = current + 1
        return (this.data as String).get(current).code
    }

    /**
     * Lets the FloatParser read from position to limit and moves position to its end position only
     * on success; a NaN result leaves position where it was.
     */
    fun readFloat(): Float {
        val parser = this.extra as FloatParser
        val parseFloat = parser.parse(this.position, this.limit, this.data as String?)
        if (!java.lang.Float.isNaN(parseFloat)) {
            this.position = parser.endPosition
        }
        return parseFloat
    }

    /**
     * Same as readFloat, but first skips whitespace and at most one comma.
     */
    fun readFloatSkipComma(): Float {
        skipComma()
        val parser = this.extra as FloatParser
        val parseFloat = parser.parse(this.position, this.limit, this.data as String?)
        if (!java.lang.Float.isNaN(parseFloat)) {
            this.position = parser.endPosition
        }
        return parseFloat
    }

    /** Replaces [start, end) with [charSequence], keeping the edited window in a gap buffer. */
    fun replace(start: Int, end: Int, charSequence: String) {
        if (start > end) {
            throw IllegalArgumentException("start index must be less than or equal to end index: $start > $end".toString())
        } else if (start < 0) {
            throw IllegalArgumentException(("start must be non-negative, but was " + start).toString())
        }
        // With no window yet, it builds a buffer holding up to 64 characters on each side of the
        // edit, the replacement, and a gap of at least 128 characters.
        val gapBuffer = this.extra as GapBuffer?
        if (gapBuffer == null) {
            val max = maxOf(255, charSequence.length + 128)
            val chars = CharArray(max)
            // Replacing [100, 110) of a 1000-character text with "abc": before = 64, after = 64,
            // the buffer gets text [36, 100) at 0, "abc" at 64, and text [110, 174) at 191, so the
            // gap is [67, 191).
            val before = minOf(start, 64)
            val after = minOf((this.data as String).length - end, 64)
            (this.data as String).toCharArray(chars, 0, start - before, start)
            val gapEnd = max - after
            (this.data as String).toCharArray(chars, gapEnd, end, end + after)
            charSequence.toCharArray(chars, before, 0, charSequence.length)
            val gapStart = before + charSequence.length
            val newBuffer = GapBuffer(3)
            newBuffer.capacity = max
            newBuffer.buffer = chars
            newBuffer.gapStart = gapStart
            newBuffer.gapEnd = gapEnd
            this.extra = newBuffer
            // The window covers text [position, limit), here [36, 174); text outside it stays in
            // data untouched.
            this.position = start - before
            this.limit = after + end
            return
        }
        // Converts to window coordinates, whose logical length is capacity minus gapLength().
        val relStart = start - this.position
        val relEnd = end - this.position
        if (relStart < 0 || relEnd > gapBuffer.capacity - gapBuffer.gapLength()) {
            // Edit falls outside the buffered window: flatten and start again.
            this.data = toString()
            this.extra = null
            // These values are replaced as soon as the recursive call builds a new window from the
            // flattened text.
            this.position = -1
            this.limit = -1
            replace(start, end, charSequence)
            return
        }
        // Net change in logical length; a positive growth must fit in the gap before the copy
        // below.
        val growth = charSequence.length - (relEnd - relStart)
        if (growth > gapBuffer.gapLength()) {
            val needed = growth - gapBuffer.gapLength()
            var newCapacity = gapBuffer.capacity
            // Doubles until the added capacity covers the shortfall, e.g. capacity 255 and need
            // 300 gives 1020.
            do {
                newCapacity *= 2
            } while (newCapacity - gapBuffer.capacity < needed)
            val grown = CharArray(newCapacity)
            (gapBuffer.buffer as CharArray).copyInto(grown, 0, 0, gapBuffer.gapStart)
            val tail = gapBuffer.capacity - gapBuffer.gapEnd
            val newGapEnd = newCapacity - tail
            (gapBuffer.buffer as CharArray).copyInto(grown, newGapEnd, gapBuffer.gapEnd, tail + gapBuffer.gapEnd)
            gapBuffer.buffer = grown
            gapBuffer.capacity = newCapacity
            gapBuffer.gapEnd = newGapEnd
        }
        val gapStart = gapBuffer.gapStart
        // Edit lies wholly before the gap: characters between relEnd and the gap move to just
        // before gapEnd, and the removed range joins the gap.
        if (relStart < gapStart && relEnd <= gapStart) {
            val shift = gapStart - relEnd
            val chars = gapBuffer.buffer as CharArray
            chars.copyInto(chars, gapBuffer.gapEnd - shift, relEnd, gapStart)
            gapBuffer.gapStart = relStart
            gapBuffer.gapEnd -= shift
        } else if (relStart < gapStart && relEnd >= gapStart) {
            gapBuffer.gapEnd = relEnd + gapBuffer.gapLength()
            gapBuffer.gapStart = relStart
        } else {
            // Edit lies at or after the gap: from and to are buffer indices past the gap, and the
            // characters between gapEnd and from move down to close the gap before the edit.
            val from = relStart + gapBuffer.gapLength()
            val to = relEnd + gapBuffer.gapLength()
            val oldGapEnd = gapBuffer.gapEnd
            val chars = gapBuffer.buffer as CharArray
            chars.copyInto(chars, gapBuffer.gapStart, oldGapEnd, from)
            gapBuffer.gapStart += from - oldGapEnd
            gapBuffer.gapEnd = to
        }
        // The replacement fills the front of the gap, and gapStart moves past it so the next edit
        // sees it as content.
        charSequence.toCharArray(gapBuffer.buffer as CharArray, gapBuffer.gapStart, 0, charSequence.length)
        gapBuffer.gapStart += charSequence.length
    }

    /** Writes one bit of the character at [pos] into the grid, wrapping negative coordinates. */
    fun setBit(row: Int, col: Int, pos: Int, bit: Int) {
        // Wrapping needs position to hold rows and limit to hold columns, as set by the type-8
        // constructor.
        var row = row
        var col = col
        // A negative row wraps to the bottom and shifts the column by 4 - (rows + 4) % 8; with 10
        // rows, row -1 becomes 9 and the column moves by -2.
        if (row < 0) {
            row += this.position
            col += 4 - (this.position + 4) % 8
        }
        val columns = this.limit
        // A negative column wraps to the right edge and shifts the row by 4 - (columns + 4) % 8;
        // with 10 columns, col -1 becomes 9 and the row moves by -2.
        if (col < 0) {
            col += columns
            row += 4 - (columns + 4) % 8
        }
        // Bit numbers count from the most significant bit: bit 1 tests 0x80 and bit 8 tests 0x01,
        // so for 'A' (65) bit 2 gives 1 and bit 3 gives 0.
        val value = if (((this.data as String).get(pos).code and (1 shl (8 - bit))) == 0) 0 else 1
        (this.extra as ByteArray)[row * columns + col] = value.toByte()
    }

    /**
     * The bounds provider reports a single page with no spacing, numbered 0.
     */
    public override fun getCurrentPage(): Int {
        return 0
    }

    public override fun getCurrentXOffset(): Float {
        return this.getBounds().left
    }

    public override fun getCurrentYOffset(): Float {
        return this.getBounds().top
    }

    public override fun getHeight(): Int {
        return (this.extra as View).height
    }

    public override fun getPageCount(): Int {
        return 1
    }

    /**
     * Without a usable zoom, the page size is the raw image size. Otherwise the mapped bounds are
     * divided by the zoom: for image width 1000, mapped width 500 gives zoom 0.5 and a page width
     * of 1000.
     */
    public override fun getPageSize(i: Int): PageSize {
        val zoom = this.getZoom()
        if (zoom <= 0.0f) {
            return PageSize(this.position.toFloat(), this.limit.toFloat())
        }
        val bounds = this.getBounds()
        return PageSize(bounds.width() / zoom, bounds.height() / zoom)
    }

    public override fun getSpacingPx(): Int {
        return 0
    }

    public override fun getWidth(): Int {
        return (this.extra as View).width
    }

    /**
     * Non-path types report winding rule 1; only type 1 reads it from the PathData.
     */
    public override fun getWindingRule(): Int {
        return if (this.type != 1) 1 else (this.data as PathData).windingRule
    }

    /**
     * Horizontal scale of the mapped image; widths below 1 are treated as 1 so the division never
     * uses zero.
     */
    public override fun getZoom(): Float {
        val width = this.getBounds().width()
        val imageWidth = this.position.toFloat()
        return width / if (imageWidth < 1.0f) 1.0f else imageWidth
    }

    /**
     * Throws unless position <= offset <= limit; offset == limit is allowed.
     */
    fun checkOffset(offset: Int) {
        val start = this.position
        val end = this.limit
        if (offset > end || start > offset) {
            throw IllegalArgumentException(
                "Invalid offset: $offset. Valid range is [$start , $end]".toString()
            )
        }
    }

    /**
     * Rectangle iteration ends when the rectangle offset passes the array; path iteration ends
     * when the segment index reaches the type count.
     */
    public override fun isDone(): Boolean {
        return if (this.type != 1) this.limit >= (this.data as IntArray).size else this.position >= (this.data as PathData).typeCount
    }

    /**
     * Returns the current segment code and fills coords, applying the optional transform to the
     * filled points.
     */
    override fun currentSegment(coords: DoubleArray): Int {
        when (this.type) {
            1 -> {
                if (isDone()) {
                    throw NoSuchElementException(Messages.getString("awt.4B"))
                }
                val path = this.data as PathData
                // Type 1 reads the segment code at the segment index, and the code decides how
                // many coordinates follow it.
                val segment = path.types[this.position]
                val count = PathData.coordCounts[segment.toInt()]
                for (j in 0 until count) {
                    coords[j] = path.coords[this.limit + j].toDouble()
                }
                (this.extra as PointTransform?)?.transformDoubles(count / 2, coords, coords)
                // The coordinate offset advances here rather than in next, so each segment must be
                // read exactly once before next for offsets to stay aligned.
                this.limit += count
                return segment.toInt()
            }
            else -> {
                if (isDone()) {
                    throw NoSuchElementException(Messages.getString("awt.4B"))
                }
                val rects = this.data as IntArray
                var segment = 0
                // Each rectangle yields five steps: 0 starts at (x1, y1); 1, 2 and 3 go to (x2,
                // y1), (x2, y2) and (x1, y2) as code 1; and 4 returns code 4 with no coordinates.
                when (this.position) {
                    0 -> {
                        coords[0] = rects[this.limit].toDouble()
                        coords[1] = rects[this.limit + 1].toDouble()
                    }
                    1 -> {
                        coords[0] = rects[this.limit + 2].toDouble()
                        coords[1] = rects[this.limit + 1].toDouble()
                        segment = 1
                    }
                    2 -> {
                        coords[0] = rects[this.limit + 2].toDouble()
                        coords[1] = rects[this.limit + 3].toDouble()
                        segment = 1
                    }
                    3 -> {
                        coords[0] = rects[this.limit].toDouble()
                        coords[1] = rects[this.limit + 3].toDouble()
                        segment = 1
                    }
                    4 -> segment = 4
                }
                (this.extra as PointTransform?)?.transformDoubles(1, coords, coords)
                return segment
            }
        }
    }

    /**
     * Float counterpart of the double version, with the same segment codes and the same advance of
     * the coordinate offset.
     */
    override fun currentSegment(coords: FloatArray): Int {
        when (this.type) {
            1 -> {
                if (isDone()) {
                    throw NoSuchElementException(Messages.getString("awt.4B"))
                }
                val path = this.data as PathData
                val segment = path.types[this.position]
                val count = PathData.coordCounts[segment.toInt()]
                // Copies the whole coordinate run in one step; count / 2 is the number of points
                // passed to the transform.
                System.arraycopy(path.coords, this.limit, coords, 0, count)
                (this.extra as PointTransform?)?.transformFloats(coords, coords, count / 2)
                this.limit += count
                return segment.toInt()
            }
            else -> {
                if (isDone()) {
                    throw NoSuchElementException(Messages.getString("awt.4B"))
                }
                val rects = this.data as IntArray
                var segment = 0
                when (this.position) {
                    0 -> {
                        coords[0] = rects[this.limit].toFloat()
                        coords[1] = rects[this.limit + 1].toFloat()
                    }
                    1 -> {
                        coords[0] = rects[this.limit + 2].toFloat()
                        coords[1] = rects[this.limit + 1].toFloat()
                        segment = 1
                    }
                    2 -> {
                        coords[0] = rects[this.limit + 2].toFloat()
                        coords[1] = rects[this.limit + 3].toFloat()
                        segment = 1
                    }
                    3 -> {
                        coords[0] = rects[this.limit].toFloat()
                        coords[1] = rects[this.limit + 3].toFloat()
                        segment = 1
                    }
                    4 -> segment = 4
                }
                (this.extra as PointTransform?)?.transformFloats(coords, coords, 1)
                return segment
            }
        }
    }

    /**
     * Logical text length: data length with the windowed span replaced by the window's logical
     * length. Replacing 10 characters of 1000 with "abc" gives 993.
     */
    fun length(): Int {
        val gapBuffer = this.extra as GapBuffer?
        if (gapBuffer == null) {
            return (this.data as String).length
        }
        return (this.data as String).length - (this.limit - this.position) + gapBuffer.capacity - gapBuffer.gapLength()
    }

    /**
     * Type 1 moves to the next segment. Rectangle steps cycle 0 to 4, and leaving step 4 moves the
     * offset to the next four ints.
     */
    override fun next() {
        when (this.type) {
            1 -> this.position++
            else -> {
                if (this.position == 4) {
                    this.limit += 4
                }
                this.position = (this.position + 1) % 5
            }
        }
    }

    /**
     * Replays the recorded segments in order, using position as the segment count and walking the
     * coordinate array in step with each code.
     */
    fun sendTo(consumer: PathConsumer) {
        var index = 0
        for (segmentIndex in 0 until this.position) {
            val b = (this.data as ByteArray).get(segmentIndex)
            when (b.toInt()) {
                0 -> {
                    val coords = this.extra as FloatArray
                    consumer.moveTo(coords[index], coords[index + 1])
                    index += 2
                }
                1 -> {
                    val coords = this.extra as FloatArray
                    consumer.lineTo(coords[index], coords[index + 1])
                    index += 2
                }
                2 -> {
                    val coords = this.extra as FloatArray
                    consumer.curveTo(
                        coords[index], coords[index + 1], coords[index + 2],
                        coords[index + 3], coords[index + 4], coords[index + 5]
                    )
                    index += 6
                }
                3 -> {
                    val coords = this.extra as FloatArray
                    consumer.quadTo(coords[index], coords[index + 1], coords[index + 2], coords[index + 3])
                    index += 4
                }
                8 -> consumer.close()
                else -> {
                    // Codes 4 to 7 are arcs, with bit 2 holding the first flag and bit 1 the
                    // second, as arcTo packs them.
                    val flg1 = (b.toInt() and 2) != 0
                    val flg2 = (b.toInt() and 1) != 0
                    val coords = this.extra as FloatArray
                    consumer.arcTo(
                        coords[index], coords[index + 1], coords[index + 2],
                        flg1, flg2, coords[index + 3], coords[index + 4]
                    )
                    index += 5
                }
            }
        }
    }

    /**
     * Only type 4 renders text; other types fall back to the default object string.
     */
    public override fun toString(): String {
        if (this.type != 4) {
            return super.toString()
        }
        val gapBuffer = this.extra as GapBuffer?
        return if (gapBuffer == null) {
            this.data as String
        } else StringBuilder().apply {
            // The pieces are text before the window, buffer before the gap, buffer after the gap,
            // and text after the window.
            append(this@PathCursor.data as String, 0, this@PathCursor.position)
            appendRange(gapBuffer.buffer as CharArray, 0, gapBuffer.gapStart)
            appendRange(gapBuffer.buffer as CharArray, gapBuffer.gapEnd, gapBuffer.capacity)
            append(this@PathCursor.data as String, this@PathCursor.limit, (this@PathCursor.data as String).length)
        }.toString()
    }

    /**
     * Records code 3 followed by four coordinates; limit counts the coordinates stored so far.
     */
    override fun quadTo(cx: Float, cy: Float, x: Float, y: Float) {
        addSegmentType(3)
        ensureCapacity(4)
        (extra as FloatArray)[limit++] = cx
        (extra as FloatArray)[limit++] = cy
        (extra as FloatArray)[limit++] = x
        (extra as FloatArray)[limit++] = y
    }

    override fun moveTo(x: Float, y: Float) {
        addSegmentType(0.toByte())
        ensureCapacity(2)
        (extra as FloatArray)[limit++] = x
        (extra as FloatArray)[limit++] = y
    }

    override fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        addSegmentType(2)
        ensureCapacity(6)
        (extra as FloatArray)[limit++] = x1
        (extra as FloatArray)[limit++] = y1
        (extra as FloatArray)[limit++] = x2
        (extra as FloatArray)[limit++] = y2
        (extra as FloatArray)[limit++] = x3
        (extra as FloatArray)[limit++] = y3
    }

    /**
     * Returns true only when a comma was consumed; whitespace is skipped in either case.
     */
    fun skipComma(): Boolean {
        skipWhitespace()
        val i = position
        if (i == limit) {
            return false
        }
        if ((data as String)[i] != ',') {
            return false
        }
        position += 1
        skipWhitespace()
        return true
    }

    fun skipWhitespace() {
        while (true) {
            val i = position
            if (i >= limit || !isWhitespace((data as String)[i].code)) {
                return
            }
            position += 1
        }
    }

    override fun close() {
        addSegmentType(8.toByte())
    }

    /**
     * A NaN argument passes straight through without consuming input, so chained reads stop at the
     * first failure.
     */
    fun readNextFloat(depth: Float): Float {
        if (java.lang.Float.isNaN(depth)) {
            return Float.NaN
        }
        skipComma()
        return readFloat()
    }

    override fun arcTo(rx: Float, ry: Float, rotation: Float, flg1: Boolean, flg2: Boolean, x: Float, y: Float) {
        // Packs the two flags into bits 1 and 0 above a fixed 4, giving codes 4 to 7 that sendTo
        // decodes.
        addSegmentType(((if (flg1) 2 else 0) or 4 or (if (flg2) 1 else 0)).toByte())
        ensureCapacity(5)
        (extra as FloatArray)[limit++] = rx
        (extra as FloatArray)[limit++] = ry
        (extra as FloatArray)[limit++] = rotation
        (extra as FloatArray)[limit++] = x
        (extra as FloatArray)[limit++] = y
    }

    override fun lineTo(x: Float, y: Float) {
        addSegmentType(1.toByte())
        ensureCapacity(2)
        (extra as FloatArray)[limit++] = x
        (extra as FloatArray)[limit++] = y
    }

    /**
     * A unit code of 0 means none was read and becomes unit 1; the number stays consumed even
     * then.
     */
    fun readLength(): Length? {
        val readFloat = readFloat()
        if (readFloat.isNaN()) {
            return null
        }
        val readUnit = readUnit()
        return if (readUnit == 0) Length(readFloat, 1) else Length(readFloat, readUnit)
    }

    /**
     * Returns the text between matching quotes and leaves position after the closing quote; an
     * unterminated quote restores position and returns null.
     */
    fun readQuotedString(): String? {
        if (isAtEnd()) {
            return null
        }
        val start = position
        val text = data as String
        val quote = text[start]
        if (quote != '\'' && quote != '"') {
            return null
        }
        var ch = nextChar()
        while (ch != -1 && ch != quote.code) {
            ch = nextChar()
        }
        if (ch == -1) {
            position = start
            return null
        }
        // position still points at the closing quote, so end excludes it and the increment steps
        // past it.
        val end = position++
        return text.substring(start + 1, end)
    }

    fun readToken(): String? {
        return readUntil(' ', false)
    }

    /**
     * Returns null without consuming anything when at the end, on leading whitespace (unless
     * included) or on the stop character. Otherwise it returns the run up to the stop character,
     * whitespace or end, leaving position on that stopper.
     */
    fun readUntil(
        c: Char,
        includeWhitespace: Boolean
    ): String? {
        if (isAtEnd()) {
            return null
        }
        if (!includeWhitespace && isWhitespace((data as String).get(position).code)) {
            return null
        }
        if ((data as String).get(position) == c) {
            return null
        }
        val mark: Int = position
        var ch = nextChar()
        while (ch != -1 && ch != c.code && (includeWhitespace || !isWhitespace(ch))) {
            ch = nextChar()
        }
        return (data as String).substring(mark, position)
    }

    /**
     * '%' gives 9. Otherwise it tries the next two characters, lower-cased, as a unit code,
     * consuming them only when Strings.unitFromCode accepts them, and returns 0 with nothing
     * consumed on failure or when fewer than two characters remain.
     */
    fun readUnit(): Int {
        if (isAtEnd()) {
            return 0
        }
        if ((data as String).get(position) == '%') {
            position++
            return 9
        }
        if (position > limit - 2) {
            return 0
        }
        try {
            val unit = Strings.unitFromCode(
                (data as String).substring(position, position + 2).lowercase(
                    Locale.US
                )
            )
            position += 2
            return unit
        } catch (e: IllegalArgumentException) {
            return 0
        }
    }

    companion object {
        @JvmStatic
        fun isWhitespace(c: Int): Boolean {
            return c == ' '.code || c == '\n'.code || c == '\r'.code || c == '\t'.code
        }
    }
}
