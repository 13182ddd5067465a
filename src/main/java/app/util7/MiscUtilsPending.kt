/*
 * Holds static helpers: kotlinx serializer lookup, bit packing, view visibility reasons, exception
 * and closing helpers, ID-card bitmap stacking, coroutine dispatch of a database transaction, and
 * a median-cut color quantizer with palette checks. quantize fills one 64×64×64 histogram and
 * keeps splitting the largest box using splitCandidates, which scans that histogram and asks
 * splitBox to validate each cut; it then averages each box into a color. In strict mode
 * serializersForParameters calls serializer for each type, and builtinParametrizedSerializer takes
 * such lists in type-argument order. closeFinally relies on addSuppressedCompat so that the first
 * failure stays the one that is thrown.
 */
package app.util7

import Lh.E_2
import Lh.b0_2
import Lh.d_2
import Lh.i0_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.preference.PreferenceManager
import app.util.AppUtils
import callbacks.CallbackRunnable
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.bumptech.glide.Glide
import dateutils.DateUtils
import decoding.DecodedImage
import enums.ValueEnum
import imageload.BitmapReadyTarget
import imagesource.ImageSource
import app.disk.IndexedImage
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import app.logging.Logger3 as Logger
import preferences.SharedPreferencesExt
import quantize.ColorBox
import quantize.ColorList
import quantize.Palette
import quantize.SplitPair

/**
 * Members of app.util7.MiscUtils that wait for classes still out of the build (obfuscated library
 * internals, quantizer, serializers); each member moves back into MiscUtils when its classes come in.
 */
abstract class MiscUtilsPending {
	abstract fun createDecoder(
		source: ImageSource,
		utils: AppUtils?,
		sampleSize: Int,
		n: IntArray,
		i: Int,
		width: Int,
		height: Int,
		maxPixels: Int,
		dataWidth: Int,
		order: ByteOrder
	): DecodedImage

	companion object {
		/**
		 * Results keep the order of typeArguments. In strict mode each type goes through
		 * serializer, which has its own fallback, so a list is always returned; otherwise the
		 * first type without a serializer makes the whole result null, not a shorter list.
		 */
		@JvmStatic
		fun serializersForParameters(
			module: Ed.f_2,
			typeArguments: List<KType>,
			failOnMissing: Boolean
		): ArrayList<KSerializer<Any?>>? {
			if (failOnMissing) {
				val list = ArrayList<KSerializer<Any?>>(typeArguments.size)
				for (type in typeArguments) {
					list.add(serializer(module, type))
				}
				return list
			}
			val list = ArrayList<KSerializer<Any?>>(typeArguments.size)
			for (type in typeArguments) {
				val serializer = n3.f_2.O(module, type, false)
					?: return null
				list.add(serializer)
			}
			return list
		}


		@JvmStatic
		fun stackTraceToString(throwable: Throwable): String {
			val writer = StringWriter()
			val printWriter = PrintWriter(writer)
			// The text is what printStackTrace prints, including any cause chain, and the writer
			// is flushed before it is read.
			throwable.printStackTrace(printWriter)
			printWriter.flush()
			return writer.toString()
		}

		// Packs the value into the upper 32 bits, leaving the lower half zero.
		@JvmStatic
		fun packHighInt(value: Int): Long {
			C0.a_2.n
			// The sign-extended bits are shifted out, so -1 gives 0xFFFFFFFF00000000 and 5 gives
			// 0x0000000500000000; the masked zero leaves the low half empty.
			return (value.toLong() shl 32) or (0L and 0xffffffffL)
		}

		// Packs two floats into one long: the first in the upper 32 bits, the second in the lower.
		@JvmStatic
		fun packFloats(first: Float, second: Float): Long {
			val high = first.toRawBits().toLong()
			// The mask stops sign extension of the second value from overwriting the high half:
			// -0.0f has raw bits 0x80000000, toLong makes that 0xFFFFFFFF80000000, and the mask
			// cuts it back to 0x80000000. Raw bits keep NaN payloads unchanged.
			return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
		}

		@JvmStatic
		fun notVisibleReason(view: View): String? {
			// Checks run in order and the first one that fails names the reason: not attached,
			// then GONE (8), INVISIBLE (4), any other non-VISIBLE value, then zero alpha. Null
			// means every check passed; parents, size and on-screen position are not examined.
			if (!view.isAttachedToWindow) {
				return "notAttached"
			}
			val visibility = view.visibility
			if (visibility == 8) {
				return "viewGone"
			}
			if (visibility == 4) {
				return "viewInvisible"
			}
			if (visibility != 0) {
				return "viewNotVisible"
			}
			if (view.alpha == 0.0f) {
				return "viewAlphaZero"
			}
			return null
		}

		@JvmStatic
		fun addSuppressedCompat(throwable: Throwable, exception: Throwable) {
			// Throwable.addSuppressed throws IllegalArgumentException when given the throwable
			// itself, so that case is skipped. Below API 19 the method is looked up by reflection,
			// and nothing happens if it is absent.
			if (throwable !== exception) {
				val sdkVersion: Int? = Build.VERSION.SDK_INT
				if (sdkVersion != null && sdkVersion < 19) {
					val addSuppressed = Throwable::class.java.methods.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
					addSuppressed?.invoke(throwable, exception)
				} else {
					(throwable as java.lang.Throwable).addSuppressed(exception)
				}
			}
		}

		@JvmStatic
		fun shadowModifier(modifier: l0.r_2, elevation: Float, shape: s0.U_2?): l0.r_2 {
			val flags: Int
			val clip: Boolean
			// With a shape the layer is always applied, with clipping on and flags 0; without one
			// the flags are 3 and the layer is applied only for elevation above zero, so zero or
			// negative elevation returns the modifier unchanged.
			if (shape != null) {
				flags = 0
				clip = true
			} else {
				clip = false
				flags = 3
			}
			val zero = 0f
			return if (elevation.compareTo(zero) > 0 && elevation.compareTo(zero) > 0 || clip)
				androidx.compose.ui.graphics.a_2.a(modifier, p0.a_2(elevation, elevation, flags, shape, clip))
			else modifier
		}

		@JvmStatic
		fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
			// A null closeable does nothing. With no cause, close errors reach the caller; with a
			// cause they are attached to it as suppressed and swallowed, so the original failure
			// stays primary.
			if (closeable != null) {
				if (cause == null) {
					closeable.close()
					return
				}
				try {
					closeable.close()
				} catch (closeException: Throwable) {
					addSuppressedCompat(cause, closeException)
				}
			}
		}

		@JvmStatic
		fun combineBitmapsForIDCard(bitmapListForIDCard: ArrayList<Bitmap>, stream: OutputStream?, quality: Int?) {
			Log.d("jdoe", "combineBitmapsForIDCard: Yes ")
			// Only the first two bitmaps are used; too few, or a recycled one, throws
			// IllegalArgumentException.
			if (bitmapListForIDCard.size < 2) {
				throw IllegalArgumentException("Need 2 bitmaps to combine")
			}
			var firstBitmap = bitmapListForIDCard[0]
			var secondBitmap = bitmapListForIDCard[1]
			if (firstBitmap.isRecycled) {
				Logger.shared.e("First bitmap is recycled, cannot combine")
				throw IllegalArgumentException("Cannot use recycled bitmap for combining")
			}
			if (secondBitmap.isRecycled) {
				Logger.shared.e("Second bitmap is recycled, cannot combine")
				throw IllegalArgumentException("Cannot use recycled bitmap for combining")
			}
			// The wider bitmap is scaled down to the narrower width, keeping its aspect ratio:
			// 1000×600 and 800×500 make the first 800×480. If scaling fails the error is logged
			// and the unscaled bitmap is kept, and its right side then falls outside the combined
			// width.
			val min = Math.min(firstBitmap.width, secondBitmap.width)
			if (firstBitmap.width != min) {
				try {
					firstBitmap = Bitmap.createScaledBitmap(firstBitmap, min, firstBitmap.height * min / firstBitmap.width, true)
				} catch (e: IllegalArgumentException) {
					Logger.shared.e(e, "Failed to scale first bitmap: ${e.message}")
				}
			}
			if (secondBitmap.width != min) {
				try {
					secondBitmap = Bitmap.createScaledBitmap(secondBitmap, min, secondBitmap.height * min / secondBitmap.width, true)
				} catch (e: IllegalArgumentException) {
					Logger.shared.e(e, "Failed to scale second bitmap: ${e.message}")
				}
			}
			val height = firstBitmap.height
			// The result is as wide as the narrower bitmap and as tall as both together, with the
			// second bitmap starting at the first one's bottom edge.
			val combined = Bitmap.createBitmap(min, secondBitmap.height + height, Bitmap.Config.ARGB_8888)
			val canvas = Canvas(combined)
			canvas.drawBitmap(firstBitmap, 0.0f, 0.0f, null)
			canvas.drawBitmap(secondBitmap, 0.0f, firstBitmap.height.toFloat(), null)
			// When a stream is given, quality must be non-null or !! throws NullPointerException;
			// the JPEG is written and the stream is closed here, so the caller must not write to
			// it afterwards.
			if (stream != null) {
				val qualityValue = quality!!
				combined.compress(Bitmap.CompressFormat.JPEG, qualityValue, stream)
				stream.close()
			}
		}

		@JvmStatic
		suspend fun withTransaction(database: y2.F_2, block: suspend () -> Any?): Any? {
			// Dispatch order: the block runs in the caller's context when all three database
			// checks pass or when the context has no y2.J_2.b_4 element; otherwise it switches to
			// a transaction context already present in coroutineContext; failing that, it suspends
			// and hands the block to the database's internal transaction executor.
			if (database.n() && database.q() && database.o()) {
				return block()
			}
			if (coroutineContext[y2.J_2.b_4] == null) {
				return block()
			}
			val transactionBlock: suspend CoroutineScope.() -> Any? = { block() }
			val transactionContext = coroutineContext[y2.T_2.c]?.b_4
			if (transactionContext != null) {
				return withContext(transactionContext, transactionBlock)
			}
			return suspendCancellableCoroutine { continuation ->
				try {
					database.internalTransactionExecutor.execute(
						CallbackRunnable(14, continuation, database, transactionBlock, false)
					)
				} catch (e: RejectedExecutionException) {
					continuation.cancel(
						IllegalStateException("Unable to acquire a thread to perform the database transaction.", e)
					)
				}
			}
		}

		@JvmStatic
		fun rememberWindowSizeKey(composer: Z.p_2): Long {
			composer.U(-1153163183)
			composer.k(AndroidCompositionLocals_androidKt.a)
			// The returned Long is computed from the width and height of the rect obtained for the
			// Context read from the composer.
			val rect = Y2.p_2.b.b(composer.k(AndroidCompositionLocals_androidKt.b) as Context).a.a()
			val size = h7.b.b(rect.width(), rect.height())
			composer.q(false)
			return size
		}

		// Median-cut helper: finds the cut along one axis where the box holds about half its pixels.
		@JvmStatic
		fun splitCandidates(histogram: IntArray, box: ColorBox, axis: Int): ArrayList<SplitPair> {
			// The bounds are copied so that narrowing them to one plane at a time leaves the box
			// untouched.
			val lower = box.lower
			val sliceLower = IntArray(lower.size)
			System.arraycopy(lower, 0, sliceLower, 0, lower.size)
			val upper = box.upper
			val sliceUpper = IntArray(upper.size)
			System.arraycopy(upper, 0, sliceUpper, 0, upper.size)
			var cut = lower[axis]
			var countBelow = 0
			var sliceCount = 0
			// The histogram index is c2 << 12 | c1 << 6 | c0, six bits per axis. The scan adds
			// each plane's count along the axis until the running total reaches half the box:
			// planes of 3, 4 and 5 pixels with pixelCount 12 stop at the second plane with
			// countBelow 7.
			while (cut != upper[axis] + 1) {
				sliceLower[axis] = cut
				sliceUpper[axis] = cut
				sliceCount = 0
				for (c2 in sliceLower[2]..sliceUpper[2]) {
					val high = c2 shl 12
					for (c1 in sliceLower[1]..sliceUpper[1]) {
						val middle = c1 shl 6
						for (c0 in sliceLower[0]..sliceUpper[0]) {
							sliceCount += histogram[high or middle or c0]
						}
					}
				}
				countBelow += sliceCount
				if (countBelow >= box.pixelCount / 2) {
					break
				}
				cut++
			}
			// Two cuts are proposed, one that includes the stopping plane and one that ends just
			// before it; in the example these are 7 pixels up to lower + 1 and 3 pixels up to
			// lower. splitBox drops any cut that leaves a side empty or lies outside the box.
			val countBefore = countBelow - sliceCount
			val previousCut = cut - 1
			val splitAtCut = splitBox(box, axis, countBelow, cut)
			val splitBeforeCut = splitBox(box, axis, countBefore, previousCut)
			val list = ArrayList<SplitPair>()
			if (splitAtCut != null) {
				list.add(splitAtCut)
			}
			if (splitBeforeCut != null) {
				list.add(splitBeforeCut)
			}
			return list
		}

		@JvmStatic
		fun findIndexByKey(index: Int, itemProvider: K.w_2, key: Any?): Int {
			// The passed index stands unless the key is non-null, b() is non-zero and the key is
			// no longer at that index; in that case a(key) gives the position, and -1 from it
			// still keeps the original index.
			if (key != null && itemProvider.b() != 0 && (index >= itemProvider.b() || key != itemProvider.d(index))) {
				val found = itemProvider.a(key)
				if (found != -1) {
					return found
				}
			}
			return index
		}

		@JvmStatic
		fun splitBox(box: ColorBox, axis: Int, count: Int, cut: Int): SplitPair? {
			val lower = box.lower
			// A split is valid only when lower[axis] ≤ cut < upper[axis] and both sides get at
			// least one pixel. A box spanning 10..20 with 50 pixels, cut at 14 with count 20,
			// gives 10..14 holding 20 and 15..20 holding 30, with the other axes unchanged.
			if (cut >= lower[axis]) {
				val upper = box.upper
				if (cut < upper[axis] && count >= 1) {
					val total = box.pixelCount
					if (count < total) {
						val rest = total - count
						if (rest >= 1 && rest < total) {
							val secondLower = IntArray(lower.size)
							System.arraycopy(lower, 0, secondLower, 0, lower.size)
							val firstUpper = IntArray(upper.size)
							System.arraycopy(upper, 0, firstUpper, 0, upper.size)
							firstUpper[axis] = cut
							secondLower[axis] = cut + 1
							val first = ColorBox(count, lower, firstUpper)
							val second = ColorBox(rest, secondLower, upper)
							return SplitPair(first, second)
						}
					}
				}
			}
			return null
		}

		@JvmStatic
		fun floatBuffer(size: Int): FloatBuffer {
			// Four bytes per float, allocated direct and in native byte order; the limit is set to
			// the full capacity so the float view covers all size entries.
			val buffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder())
			(buffer as Buffer).limit(buffer.capacity())
			return buffer.asFloatBuffer()
		}

		@JvmStatic
		fun fromValue(value: Int): ValueEnum? {
			// The first declared entry with a matching value wins, and an unknown value returns
			// null.
			for (entry in ValueEnum.values()) {
				if (entry.value == value) {
					return entry
				}
			}
			return null
		}

		@JvmStatic
		fun loadBitmap(context: Context, inputStream: Uri, onBitmapReady: (Bitmap) -> Unit) {
			// Glide loads asynchronously and ties the request to the given context's lifecycle;
			// BitmapReadyTarget receives the result.
			Glide.with(context).asBitmap().load(inputStream).into(BitmapReadyTarget(onBitmapReady))
		}

		@JvmStatic
		fun getFuture(resolver: androidx.concurrent.futures.l_2): androidx.concurrent.futures.n {
			// The completer's fields are filled before attachCompleter runs. The tag defaults to
			// the resolver's class and is replaced when the resolver returns a non-null tag. An
			// exception from attachCompleter goes to setException on safeFuture.c, so callers see
			// it through the returned future rather than as a throw.
			val completer = androidx.concurrent.futures.k_2()
			completer.c = androidx.concurrent.futures.p_2()
			val safeFuture = androidx.concurrent.futures.n(completer)
			completer.b = safeFuture
			completer.a = resolver.javaClass
			try {
				val tag = resolver.attachCompleter(completer)
				if (tag != null) {
					completer.a = tag
					return safeFuture
				}
			} catch (e: Exception) {
				safeFuture.c.setException(e)
			}
			return safeFuture
		}

		@JvmStatic
		fun getOrNull(configuration: R0.j_2, key: R0.v_2): Any? {
			return configuration.b[key]
		}

		@JvmStatic
		fun hasTransparency(image: IndexedImage, alphaThreshold: Int): Boolean {
			val size = image.size
			val width = size.width
			val height = size.height
			// Only images whose info reports alpha are scanned. Alpha is bits 24–31, and the scan
			// stops at the first pixel below the threshold: 255 finds any pixel that is not fully
			// opaque, while 0 never matches.
			if (image.info.hasAlpha) {
				for (y in 0 until height) {
					for (x in 0 until width) {
						if ((image.getPixel(x, y) shr 24 and 0xff) < alphaThreshold) {
							return true
						}
					}
				}
			}
			return false
		}

		// Returns the sorted distinct RGB colors, or null when there are more than maxColors.
		@JvmStatic
		fun distinctColors(image: IndexedImage, maxColors: Int): ColorList? {
			val set = HashSet<Int>()
			val size = image.size
			val width = size.width
			val height = size.height
			var index = 0
			for (y in 0 until height) {
				for (x in 0 until width) {
					// Alpha is masked off before counting, and the method returns null as soon as
					// the set grows past maxColors: with maxColors 2, the third distinct color
					// ends the scan. The masked values are non-negative, so the sort orders colors
					// numerically as 0xRRGGBB.
					if (set.add(image.getPixel(x, y) and 0xffffff) && set.size > maxColors) {
						return null
					}
				}
			}
			val colors = IntArray(set.size)
			val iterator = set.iterator()
			while (iterator.hasNext()) {
				colors[index] = iterator.next()
				index++
			}
			Arrays.sort(colors)
			return ColorList(colors, 0)
		}

		// Median-cut quantization over a 6-bit-per-channel histogram.
		@JvmStatic
		fun quantize(image: IndexedImage, maxColors: Int): Palette {
			// 262144 is 64 × 64 × 64, one bin for each 6-bit-per-channel color.
			val histogram = IntArray(262144)
			val size = image.size
			val width = size.width
			val height = size.height
			val boxes = ArrayList<ColorBox>()
			boxes.add(ColorBox(width * height))
			for (y in 0 until height) {
				for (x in 0 until width) {
					var pixel = image.getPixel(x, y)
					var histogramIndex = 0
					// The lowest byte is taken first and shifted up on each later pass, so for
					// 0x00RRGGBB blue lands in index bits 12–17, green in 6–11 and red in 0–5;
					// alpha is ignored.
					for (channel in 0 until 3) {
						val component = pixel and 0xff
						pixel = pixel shr 8
						histogramIndex = (histogramIndex shl 6) or (component shr 2 and 0x3f)
					}
					histogram[histogramIndex]++
				}
			}
			val unsplittable = ArrayList<ColorBox>()
			// Each round picks the splittable box with the most pixels (the earliest one on ties),
			// tries cuts on all three axes and keeps the most even split by |a − b| / max(a, b):
			// 55/45 scores 0.18 and beats 60/40 at 0.33. A box with no valid cut is marked
			// unsplittable. The loop ends at maxColors boxes or when no box can be split.
			while (boxes.size < maxColors) {
				var bestSplit: SplitPair? = null
				var largestCount = -1
				var largest: ColorBox? = null
				for (box in boxes) {
					if (unsplittable.contains(box)) {
						continue
					}
					val count = box.pixelCount
					if (largest == null || count > largestCount) {
						largest = box
						largestCount = count
					}
				}
				if (largest == null) {
					break
				}
				val candidates = ArrayList<SplitPair>()
				candidates.addAll(splitCandidates(histogram, largest, 0))
				candidates.addAll(splitCandidates(histogram, largest, 1))
				candidates.addAll(splitCandidates(histogram, largest, 2))
				var bestRatio = Double.MAX_VALUE
				for (candidate in candidates) {
					val first = candidate.first
					val second = candidate.second
					val firstCount = first.pixelCount
					val secondCount = second.pixelCount
					// The divisor is never zero, because splitBox only yields sides with at least
					// one pixel.
					val ratio = Math.abs(firstCount - secondCount).toDouble() / Math.max(firstCount, secondCount)
					if (bestSplit == null || ratio < bestRatio) {
						bestSplit = candidate
						bestRatio = ratio
					}
				}
				if (bestSplit != null) {
					boxes.remove(largest)
					boxes.add(bestSplit.first)
					boxes.add(bestSplit.second)
				} else {
					unsplittable.add(largest)
				}
			}
			// Each box's color is the pixel-weighted mean of its bins, with each 6-bit index
			// shifted left by 2 back to the 8-bit range. pixelCount must be non-zero: an empty
			// image leaves an initial box of 0 pixels, and the Long division then throws
			// ArithmeticException.
			for (boxIndex in 0 until boxes.size) {
				val box = boxes[boxIndex]
				val lower = box.lower
				var c0 = lower[0]
				var sum0 = 0L
				var sum1 = 0L
				var sum2 = 0L
				while (true) {
					val upper = box.upper
					if (c0 > upper[0]) {
						break
					}
					for (c1 in lower[1]..upper[1]) {
						for (c2 in lower[2]..upper[2]) {
							val count = histogram[(c2 shl 12) or (c1 shl 6) or c0]
							sum0 += count.toLong() * (c0 shl 2)
							sum1 += (c1 shl 2).toLong() * count
							sum2 += count.toLong() * (c2 shl 2)
						}
					}
					c0++
				}
				val total = box.pixelCount.toLong()
				val average0 = sum0 / total
				val average1 = sum1 / total
				// Packs 0xRRGGBB with alpha 0: axis 0 (red) goes to bits 16–23, axis 1 (green) to
				// 8–15 and axis 2 (blue) to 0–7, matching the histogram layout.
				box.color = ((0xffL and (sum2 / total)) or (((average0 and 0xffL) shl 16) or ((average1 and 0xffL) shl 8))).toInt()
			}
			Collections.sort(boxes, ColorBox.COMPARATOR)
			return Palette(boxes)
		}



		@JvmStatic
		fun builtinParametrizedSerializer(
			kClass: KClass<*>,
			serializers: ArrayList<KSerializer<Any?>>,
			elementClassifierIfArray: () -> Any?
		): KSerializer<*>? {
			// Serializers are taken in type-argument order, keys before values: List uses
			// serializers[0], Map uses [0] and [1], and Triple uses [0] to [2]; too few entries
			// throw IndexOutOfBoundsException. elementClassifierIfArray is called only for array
			// classes.
			val serializer: KSerializer<*>? = when (kClass) {
				Collection::class, List::class, MutableList::class, ArrayList::class -> ListSerializer(serializers[0])
				HashSet::class -> d_2(serializers[0], 1)
				Set::class, MutableSet::class, LinkedHashSet::class -> SetSerializer(serializers[0])
				HashMap::class -> E_2(serializers[0], serializers[1], 0)
				Map::class, MutableMap::class, LinkedHashMap::class -> MapSerializer(serializers[0], serializers[1])
				Map.Entry::class -> MapEntrySerializer(serializers[0], serializers[1])
				Pair::class -> PairSerializer(serializers[0], serializers[1])
				Triple::class -> TripleSerializer(serializers[0], serializers[1], serializers[2])
				else -> if (kClass.java.isArray) {
					val elementClass = elementClassifierIfArray() as KClass<Any>
					ArraySerializer(elementClass, serializers[0])
				} else {
					null
				}
			}
			// Classes not matched above are passed to b0_2.d with all the serializers as varargs,
			// and its result, possibly null, is returned.
			if (serializer == null) {
				return b0_2.d(kClass, *serializers.toTypedArray())
			}
			return serializer
		}

		@JvmStatic
		fun serializer(module: Ed.f_2, type: KType): KSerializer<Any?> {
			return n3.f_2.O(module, type, true)
				?: b0_2.i(b0_2.h(type))
		}

		@JvmStatic
		fun serializerOrNull(kClass: KClass<*>): KSerializer<*>? {
			// The i0_2.a map is consulted only when b0_2.d gives null; if neither has the class,
			// the result is null.
			return b0_2.d(kClass)
				?: (i0_2.a as Map<*, *>)[kClass] as KSerializer<*>?
		}
	}
}
