/*
 * Holds several unrelated helpers in one class, told apart by kind. Each constructor picks a kind
 * and fills the untyped first and second slots, and every member casts those slots to the types
 * its kind expects, so a member used on the wrong kind fails with a ClassCastException. The kind
 * 15 object collects compliance messages through put, clear and CloseableHelper and prints them in
 * toString. Other members forward observer calls, verify DER-encoded signatures, cache
 * serializers, query work dependencies, deliver fetch results and parse constraint sets. The
 * companion holds the bitmap pipeline that applyFilter and transformBitmap run.
 */
package app.ads2

import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.impl.WorkDatabase_Impl

import app.asn1.BitStringValue
import app.asn1.DerSequence
import app.binding.BindingRoot
import app.callbacks.ResultCallback
import app.common.ArrayUtilsKt
import app.constraints.ConstraintEntry
import app.constraints.ConstraintSetData
import app.constraints.CustomAttributeParser
import app.decode.BufferedImageStream
import app.decode.DecodeCallbacks
import app.disposables.DisposableHandle
import app.dispatch.TaskRunnable
import app.enhance.AdjustmentConfig
import app.enhance.FilterProcessor
import app.enhance.ImageEnhancer
import app.enhance.ShadowMode
import app.executor.TaskExecutor
import app.factory.PoolFactory
import app.fetch.FetchResult
import app.fetch.StatusRunnable
import app.listeners.ChangeListener
import app.logging.Logger3
import app.pdf3.FilterUtils
import app.pdf3.OpenCvLoader
import app.pool.BitmapRecycler
import app.predicates.ErrorPredicate
import app.rx.CompletionObserver
import app.serialization.Serializer
import app.serializers.SerializerCache
import app.serializers.SerializerCacheEntry
import app.serializers.SerializerFactory
import app.streams.ExceptionCatchingStream
import androidx.viewbinding.ViewBindings
import app.util8.RoomDatabaseBase
import app.util8.WorkSpecRoom
import app.verify.SignatureVerifier

import io.reactivex.exceptions.CompositeException

import java.io.IOException
import java.io.OutputStream
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringWriter
import java.security.Signature
import java.security.SignatureException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlin.reflect.KClass
import kotlin.reflect.KType

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import org.bouncycastle.operator.RuntimeOperatorException
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.xmlpull.v1.XmlPullParserException

@Suppress("UNCHECKED_CAST")
/** The constructors, interfaces and members of [ImageFilterHelper] whose classes are still out of the build; each moves back there when they come in. */
class ImageFilterHelperPending : SerializerCache, BindingRoot, SignatureVerifier, DecodeCallbacks, CompletionObserver {
  /**
   * Fixed by the constructor; it decides what first and second hold and which toString text is
   * produced.
   */
  @JvmField
  val kind: Int
  /**
   * Untyped slots whose contents depend on kind. For example, kind 5 keeps the serializer function
   * in first and its cache map in second, and kind 15 keeps the label in first and the message
   * list in second.
   */
  @JvmField
  var first: Any? = null
  @JvmField
  var second: Any? = null

  constructor(kind: Int, first: Any?, second: Any?) {
    this.kind = kind
    this.first = first
    this.second = second
  }

  /**
   * flag is not stored, and first and second stay null for this kind.
   */
  constructor(kind: Int, flag: Boolean) {
    this.kind = kind
  }

  /**
   * Kind 18 keeps the listener together with a Handler bound to the main looper.
   */
  constructor(listener: ChangeListener) {
    this.kind = 18
    this.second = Handler(Looper.getMainLooper())
    this.first = listener
  }

  constructor(context: Context) {
    this.kind = 9
    this.first = context
    this.second = PoolFactory.create(4)
  }

  /**
   * Kind 0 wraps the work database, which VERSION_HOME_NATIVE_UNIFIED reads back from first.
   */
  constructor(database: WorkDatabase_Impl) {
    this.kind = 0
    this.first = database
    this.second = DependencyAdapter(database, 0)
  }

  /**
   * Kind 20 holds the downstream observer in first and the error predicate in second, which
   * onError consults.
   */
  constructor(predicate: ErrorPredicate, observer: CompletionObserver) {
    this.kind = 20
    this.second = predicate
    this.first = observer
  }

  /**
   * Kind 5 holds the serializer function and an empty ConcurrentHashMap that putAll fills per
   * class.
   */
  constructor(compute: (KClass<Any>, List<KType>) -> Serializer?) {
    this.kind = 5
    this.first = compute
    this.second = ConcurrentHashMap<Class<*>, SerializerCacheEntry>()
  }

  /**
   * Kinds 15, 16 and 22 get their own pairs of values. Every other number gets two SparseIntArray
   * slots, and getPassword clears the first of them.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      15 -> {
        this.second = ArrayList<String>()
        this.first = "ignore"
      }
      16 -> {
        this.first = AtomicLong()
        this.second = AtomicLong()
      }
      22 -> {
        this.first = Rect()
        this.second = Rect()
      }
      else -> {
        this.first = SparseIntArray()
        this.second = SparseIntArray()
      }
    }
  }

  /**
   * Forwarded unchanged to the observer in first; only onError is filtered.
   */
  override fun onSubscribe(paramDisposable: DisposableHandle) {
    (this.first as CompletionObserver).onSubscribe(paramDisposable)
  }

  /**
   * If the stream in second has recorded an exception, the decoded bitmap goes back to the pool
   * before the exception is rethrown, so a failed decode does not hold on to it. With no recorded
   * exception, nothing happens.
   */
  override fun onSubscribe(bitmap: Bitmap?, pool: BitmapRecycler) {
    val localException = (this.second as ExceptionCatchingStream).exception
    if (localException != null) {
      if (bitmap != null) {
        pool.put(bitmap)
      }
      throw localException
    }
  }

  override fun getView(): View {
    return this.first as ConstraintLayout
  }

  /**
   * Checks each element of the DER sequence against the signature at the same index in first. Null
   * signatures are skipped, and a failed check does not stop the loop. The result is true only
   * when no check failed, and an empty sequence gives true. A SignatureException is rethrown
   * wrapped in RuntimeOperatorException.
   */
  override fun CoroutineLauncher(paramByteArray: ByteArray): Boolean {
    var failed: Boolean
    try {
      val sequence = DerSequence.parse(paramByteArray)
      failed = false
      val arrayOfSignature = this.first as Array<Signature?>
      var j = 0
      while (j != sequence.size()) {
        val signature = arrayOfSignature[j]
        if (signature != null && !signature.verify(BitStringValue.from(sequence.elementAt(j)).bytes())) {
          failed = true
        }
        j++
      }
    } catch (e: SignatureException) {
      throw RuntimeOperatorException("exception obtaining signature: " + e.message, e)
    }
    return !failed
  }

  override fun ShowSelectedEvent(): OutputStream {
    return this.second as OutputStream
  }

  /**
   * Two-level cache, keyed first by Java class and then by the type arguments wrapped in
   * SerializerFactory. The function in first runs only on a miss. runCatching stores a thrown
   * exception as a failed Result, so a failure is cached and returned on later calls just as a
   * success is.
   */
  override fun putAll(paramKClass: KClass<Any>, paramList: ArrayList<KType>): Result<Serializer?> {
    val localConcurrentHashMap = this.second as ConcurrentHashMap<Class<*>, SerializerCacheEntry>
    val cacheEntry = localConcurrentHashMap.getOrPut(paramKClass.java) { SerializerCacheEntry() }
    val wrappedTypes = paramList.map { SerializerFactory(it) }
    return cacheEntry.serializers.getOrPut(wrappedTypes) {
      runCatching { (this.first as (KClass<Any>, List<KType>) -> Serializer?)(paramKClass, paramList) }
    }
  }

  /**
   * Only kind 15 has an ArrayList in second. Messages are kept in call order, and toString numbers
   * them.
   */
  fun createInternal(paramString: String) {
    (this.second as ArrayList<String>).add(paramString)
  }

  /**
   * Under the stream's own lock, the mark limit is raised to the current buffer size.
   */
  override fun lastEvent() {
    val stream = this.first as BufferedImageStream
    synchronized(stream) {
      stream.markLimit = stream.buffer.size
    }
  }

  /**
   * Returns null for a recycled input or for any failure. Coroutine cancellation is rethrown
   * instead, so a cancelled caller stops.
   */
  suspend fun applyFilter(bitmap: Bitmap, processor: FilterProcessor): Bitmap? {
    if (bitmap.isRecycled) {
      return null
    }
    try {
      val resultBitmap = copyToArgb8888(bitmap)

      val adjustmentConfig = AdjustmentConfig()

      // The processor's own intensity serves as the strength. Passing true as useLUT makes
      // applyShadowFilter skip its final adjustment.
      val filterResultBitmap = applyShadowFilter(
        resultBitmap,
        processor,
        processor.intensity,
        adjustmentConfig,
        true
      )
      // The ARGB copy is recycled only when it is a separate bitmap from both the input and the
      // result. When the input was already ARGB_8888, the copy is the input and is kept.
      if (resultBitmap != bitmap && resultBitmap != filterResultBitmap) {
        resultBitmap.recycle()
      }
      return filterResultBitmap
    } catch (e: Throwable) {
      if (e is CancellationException) {
        throw e
      }

      Logger3.e(e, "Failed to apply filter: $processor")
      return null
    }
  }

  /**
   * Unlike applyFilter, a failure returns the input bitmap instead of null, and a recycled input
   * comes back as is.
   */
  suspend fun transformBitmap(bitmap: Bitmap, processor: FilterProcessor, scale: Int, blur: Float, adjustConfig: AdjustmentConfig, useLUT: Boolean): Bitmap
  {
      if (bitmap.isRecycled) return bitmap
      try {
          val resultBitmap = copyToArgb8888(bitmap)

          val filterResultBitmap = applyShadowFilter(
              resultBitmap,
              processor,
              blur,
              adjustConfig,
              useLUT
          )

          var outputBitmap = filterResultBitmap
          // scale is a rotation in degrees. It is applied only for nonzero multiples of 90,
          // normalised into 0 to 359: -90 becomes 270, 450 becomes 90, and 360 becomes 0, so no
          // rotation is done.
          if (scale != 0 && scale % 90 == 0) {
              val orientation = ((scale % 360) + 360) % 360
              if (orientation > 0) {
                  val matrix = Matrix().apply {
                      postRotate(orientation.toFloat())
                  }
                  // The rotation produces a new bitmap; for 90 or 270 degrees its width and height
                  // are swapped relative to the filtered one.
                  outputBitmap = Bitmap.createBitmap(
                      filterResultBitmap, 0, 0,
                      filterResultBitmap.width,
                      filterResultBitmap.height,
                      matrix,
                      true
                  )
              }
          }

          // Clean up intermediate bitmaps
          if (resultBitmap != bitmap && resultBitmap != outputBitmap) {
              resultBitmap.recycle()
          }
          return outputBitmap
      } catch (e: Exception) {
          Logger3.e(e, "Failed to apply transform bitmap")
          return bitmap
      } catch (e: Error) {
          Logger3.e(e, "Fatal error applying transform bitmap")
          return bitmap
      }
  }

  /**
   * Bounds are inclusive. put(0, 10, 12, "x") records "x: bounds check: 0 <= 12 <= 10: false",
   * while a value inside the range records nothing.
   */
  fun put(paramInt1: Int, paramInt2: Int, paramInt3: Int, paramString: String) {
    if (paramInt3 in paramInt1..paramInt2) return
    createInternal("$paramString: bounds check: $paramInt1 <= $paramInt3 <= $paramInt2: false")
  }

  /**
   * Returns true when paramInt is one of the listed values; otherwise it records a message and
   * returns false. clear(3, intArrayOf(1, 2)) records "version: Unexpected value: (valid: {1 (1),
   * 2 (2)}, actual: 3 (3))". Braces appear only when more than one value is listed, and an empty
   * list gives "(valid: , actual: 3 (3))".
   */
  fun clear(paramInt: Int, paramArrayOfInt: IntArray): Boolean {
    var i = 0
    while (i < paramArrayOfInt.size) {
      if (paramInt == paramArrayOfInt[i]) return true
      i++
    }
    val localStringBuilder = StringBuilder(43)
    localStringBuilder.append("version: Unexpected value: (valid: ")
    if (paramArrayOfInt.size > 1) localStringBuilder.append('{')
    i = 0
    while (i < paramArrayOfInt.size) {
      if (i > 0) localStringBuilder.append(", ")
      localStringBuilder.append(formatIntWithHex(paramArrayOfInt[i]))
      i++
    }
    if (paramArrayOfInt.size > 1) localStringBuilder.append('}')
    localStringBuilder.append(", actual: " + formatIntWithHex(paramInt) + ")")
    createInternal(localStringBuilder.toString())
    return false
  }

  /**
   * Stops at the first problem and records one message: either the length mismatch or the first
   * index whose bytes differ. Bytes are sign-extended, so a byte with all bits set prints as "-1
   * (ffffffff)". Equal arrays record nothing.
   */
  fun CloseableHelper(paramByteArray1: ByteArray, paramByteArray2: ByteArray) {
    if (paramByteArray1.size != paramByteArray2.size) {
      createInternal("Signature: Unexpected length: (expected: " + paramByteArray1.size + ", actual: " + paramByteArray2.size + ")")
      return
    }
    var i = 0
    while (i < paramByteArray1.size) {
      if (paramByteArray1[i] != paramByteArray2[i]) {
        createInternal("Signature: Unexpected value: (expected: " + formatIntWithHex(paramByteArray1[i].toInt()) + ", actual: " + formatIntWithHex(paramByteArray2[i].toInt()) + ")")
        return
      }
      i++
    }
  }

  override fun onComplete() {
    (this.first as CompletionObserver).onComplete()
  }

  /**
   * The predicate in second decides: true turns the error into onComplete, and false passes the
   * error on. If the predicate itself throws, that throwable also goes to d_2.x0, and the observer
   * gets a CompositeException holding both the original error and the predicate's.
   */
  override fun onError(paramThrowable: Throwable) {
    val localObserver = this.first as CompletionObserver
    val accepted: Boolean
    try {
      accepted = (this.second as ErrorPredicate).test(paramThrowable)
    } catch (localThrowable: Throwable) {
      com.bumptech.glide.d_2.x0(localThrowable)
      localObserver.onError(CompositeException(paramThrowable, localThrowable))
      return
    }
    if (accepted) localObserver.onComplete() else localObserver.onError(paramThrowable)
  }

  /**
   * Runs applyFilter for every FilterProcessor value concurrently inside coroutineScope. The
   * result keeps enum order, holds null for filters that failed, and cancelling the scope cancels
   * all of them. A recycled source gives an empty list without filtering anything.
   */
  suspend fun MostRecentlyUsedFilters(bitmap: Bitmap): Serializable {
    if (bitmap.isRecycled) {
      Logger3.w(
        "generateFilterThumbnails: thumb source bitmap is recycled, cannot generate thumbnails")
      return emptyList<Bitmap>() as Serializable
    }
    val thumbnails = coroutineScope {
      FilterProcessor.values().map { filter ->
        async { applyFilter(bitmap, filter) }
      }.awaitAll()
    }
    return FilterUtils.toThumbnails(thumbnails)
  }

  fun VERSION_HOME_NATIVE_UNIFIED(paramString: String): ArrayList<String> {
    // Reads the work_spec_id of every row whose prerequisite is paramString, in cursor order. The
    // cursor is closed and the query released in finally, even when reading fails.
    val localRoomSQLiteQuery = WorkSpecRoom.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
    localRoomSQLiteQuery.bindString(1, paramString)
    val database: RoomDatabaseBase = this.first as WorkDatabase_Impl
    database.assertNotSuspendingTransaction()
    val localCursor = ArrayUtilsKt.query(database, localRoomSQLiteQuery)
    val localArrayList: ArrayList<String>
    try {
      localArrayList = ArrayList<String>(localCursor.getCount())
      while (localCursor.moveToNext()) {
        localArrayList.add(localCursor.getString(0))
      }
    } finally {
      localCursor.close()
      localRoomSQLiteQuery.release()
    }
    return localArrayList
  }

  override fun toString(): String {
    when (kind) {
      // Kind 8 prints first as the tag. Every kind other than 8 and 15 falls back to the default
      // Object text.
      8 -> return "LangSysRecord[langSysTag=" + (this.first as String) + "]"
      // Prints the label from first, then the messages numbered from 1 (or a line saying there are
      // none), and ends with a blank line. Two messages on the kind 15 object give "Format
      // Compliance: ignore", then "\t1: ..." and "\t2: ...".
      15 -> {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        printWriter.println("Format Compliance: " + (this.first as String))
        val comments = this.second as ArrayList<String>
        if (comments.isEmpty()) {
          printWriter.println("\tNo comments.")
        } else {
          var i = 0
          while (i < comments.size) {
            val number = i + 1
            printWriter.println("\t" + number + ": " + comments[i])
            i = number
          }
        }
        printWriter.println("")
        printWriter.flush()
        return writer.buffer.toString()
      }
      else -> return super.toString()
    }
  }

  /**
   * Clears only the first SparseIntArray; the second is untouched.
   */
  fun getPassword() {
    (this.first as SparseIntArray).clear()
  }

  /**
   * Status 0 hands result.value to a TaskRunnable. Any other status is handed on as a
   * StatusRunnable carrying the code instead of the value. Both go to the executor in second
   * together with the callback in first.
   */
  fun deliverResult(result: FetchResult) {
    val status = result.status
    val executor = this.second as TaskExecutor
    val callback = this.first as ResultCallback
    if (status == 0) {
      executor.execute(TaskRunnable(10, callback, result.value))
      return
    }
    executor.execute(StatusRunnable(callback, status, 0))
  }

  /**
   * Uses only the first attribute named id. If its value contains a slash, the name after the
   * slash is looked up as an id resource; otherwise the text after the first character is parsed
   * as a number, so "x42" gives 42. The parser is then walked to the end of this constraintset or
   * of the document, and the filled set is stored in second under that id. Without an id
   * attribute, nothing is stored.
   */
  fun parseConstraintSet(context: Context, parser: XmlResourceParser) {
    val constraintSet = ConstraintSetData()
    val attributeCount = parser.attributeCount
    var i = 0
    while (i < attributeCount) {
      val attributeName = parser.getAttributeName(i)
      val attributeValue = parser.getAttributeValue(i)
      if (attributeName == null || attributeValue == null || "id" != attributeName) {
        i++
        continue
      }
      var identifier: Int
      if (attributeValue.contains("/")) {
        val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
        identifier = context.resources.getIdentifier(name, "id", context.packageName)
      } else {
        identifier = -1
      }
      if (identifier == -1) {
        if (attributeValue.length > 1) {
          // toInt throws NumberFormatException when the rest is not a number. This call sits
          // outside the try below, so that exception is not caught here.
          identifier = attributeValue.substring(1).toInt()
        } else {
          Log.e("ConstraintLayoutStates", "error in parsing id")
        }
      }
      try {
        var eventType = parser.eventType
        var constraint: ConstraintEntry? = null
        // Event types: 0 start document, 1 end document, 2 start tag, 3 end tag
        parsing@ while (eventType != 1) {
          if (eventType != 0) {
            if (eventType != 2) {
              if (eventType == 3) {
                val endTag = when (parser.name.lowercase(Locale.ROOT)) {
                  "guideline" -> 3
                  "constraint" -> 1
                  "constraintoverride" -> 2
                  "constraintset" -> 0
                  else -> -1
                }
                // The closing constraintset tag ends the walk, so any later sets in the same
                // document are not read by this call.
                if (endTag == 0) {
                  break@parsing
                }
                // Closing a Constraint, ConstraintOverride or Guideline tag stores the open entry
                // under its view id and clears it, so later child tags need a new entry.
                if (endTag == 1 || endTag == 2 || endTag == 3) {
                  constraintSet.constraints.put(constraint!!.viewId, constraint)
                  constraint = null
                }
              }
            } else {
              val startTag = when (parser.name) {
                "Layout" -> 6
                "Motion" -> 7
                "ConstraintOverride" -> 1
                "PropertySet" -> 4
                "Transform" -> 5
                "Guideline" -> 2
                "CustomMethod" -> 9
                "Barrier" -> 3
                "CustomAttribute" -> 8
                "Constraint" -> 0
                else -> -1
              }
              when (startTag) {
                // Constraint and ConstraintOverride differ only in the last flag. Guideline and
                // Barrier also start an entry, then mark it as a guideline or set its helper type
                // to 1.
                0 -> constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false)
                1 -> constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), true)
                2 -> {
                  constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false)
                  constraint.layout.isGuideline = true
                }
                3 -> {
                  constraint = ConstraintSetData.createConstraint(context, Xml.asAttributeSet(parser), false)
                  constraint.layout.helperType = 1
                }
                // Child tags fill the open entry. A child tag outside any entry throws with the
                // parser's line number, and the handlers below do not catch that RuntimeException.
                4 -> {
                  if (constraint == null) {
                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                  }
                  constraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser))
                }
                5 -> {
                  if (constraint == null) {
                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                  }
                  constraint.transform.fillFromAttributes(context, Xml.asAttributeSet(parser))
                }
                6 -> {
                  if (constraint == null) {
                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                  }
                  constraint.layout.fillFromAttributes(context, Xml.asAttributeSet(parser))
                }
                7 -> {
                  if (constraint == null) {
                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                  }
                  constraint.motion.fillFromAttributes(context, Xml.asAttributeSet(parser))
                }
                8, 9 -> {
                  if (constraint == null) {
                    throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                  }
                  CustomAttributeParser.parse(context, parser, constraint.customAttributes)
                }
                else -> {
                }
              }
            }
          } else {
            parser.name
          }
          eventType = parser.next()
        }
      } catch (e: XmlPullParserException) {
        Log.e("ConstraintSet", "Error parsing XML resource", e)
      } catch (e: IOException) {
        Log.e("ConstraintSet", "Error parsing XML resource", e)
      }
      (this.second as SparseArray<ConstraintSetData>).put(identifier, constraintSet)
      // The attribute loop ends after the first id attribute, even when more attributes follow.
      break
    }
  }

  companion object {
      @JvmStatic
      suspend fun transformBitmapWithDefaults(
          filterHelper: ImageFilterHelper,
          bitmap: Bitmap,
          filterType: FilterProcessor,
          intensity: Int
      ): Bitmap {
          // intensity lands in the rotation parameter, so the result is rotated only for nonzero
          // multiples of 90. Blur strength is fixed at 1, and no adjustment runs because useLUT is
          // true.
          return filterHelper.transformBitmap(
              bitmap = bitmap,
              processor = filterType,
              scale = intensity,
              blur = 1.0f,
              adjustConfig = AdjustmentConfig(),
              useLUT = true
          )
      }

    /**
     * A blurStrength of 0 or less skips shadow removal, the preset and sharpening, so the input
     * passes through to the optional final adjustment unchanged.
     */
    @JvmStatic
    fun applyShadowFilter(bitmap: Bitmap, processor: FilterProcessor, blurStrength: Float, adjustConfig: AdjustmentConfig, useLUT: Boolean): Bitmap {
        var output = bitmap

        // Filters that get shadow removal before their preset is applied
        val shadowMode = when (processor.ordinal) {
            // Only these processor ordinals get shadow removal before their preset; every other
            // processor goes straight to the preset.
            1, 2, 8, 10, 12, 13, 14 -> ShadowMode.SYNC_1
            else -> null
        }

        if (blurStrength > 0f) {
            val shadowFree: Bitmap = if (shadowMode != null) {
                // Both branches share one pipeline. The branch for ordinal 0 also scales
                // saturation and raises the contrast of the rebuilt channel, while the branch for
                // ordinal 1 merges both unchanged.
                when (shadowMode.ordinal) {
                    // If OpenCV is not loaded, or on any failure other than cancellation, the
                    // unprocessed bitmap goes on to the preset.
                    0 -> if (!OpenCvLoader.isInitialized()) {
                        Log.e("ShadowRemovalFilter", "OpenCV not initialized, returning original bitmap")
                        output
                    } else {
                        try {
                            val mat = Mat(bitmap.height, bitmap.width, CvType.CV_8UC3)
                            Utils.bitmapToMat(bitmap, mat)
                            Imgproc.cvtColor(mat, mat, 40)
                            val channels = ArrayList<Mat>(3)
                            Core.split(mat, channels)
                            val hue = channels[0]
                            val saturation = channels[1]
                            val value = channels[2]
                            val mean = Core.mean(value).`val`[0]
                            val stdDev = MatOfDouble()
                            Core.meanStdDev(value, MatOfDouble(), stdDev)
                            val deviation = stdDev.toArray()[0]
                            stdDev.release()
                            // Boost local contrast on dim, flat images
                            if (mean < 200.0 && deviation < 50.0) {
                                Imgproc.createCLAHE(1.5, Size(8.0, 8.0)).apply(value, value)
                            }
                            val merged = ArrayList<Mat>(3)
                            merged.add(hue)
                            // Saturation is scaled in place to 65 percent, so 200 becomes 130.
                            saturation.convertTo(saturation, -1, 0.65, 0.0)
                            merged.add(saturation)
                            // The background is estimated by dilating the value channel with a 7
                            // by 7 kernel, which spreads bright areas over small dark marks, and
                            // then median-blurring it with a 21 pixel aperture.
                            val background = Mat()
                            val kernel = Mat.ones(7, 7, 5)
                            Imgproc.dilate(value, background, kernel)
                            Imgproc.medianBlur(background, background, 21)
                            val difference = Mat()
                            // The difference from the background is inverted, so pixels close to
                            // the background come out near white while marks stay darker.
                            // Normalising then stretches the result across 0 to 255.
                            Core.absdiff(value, background, difference)
                            Core.bitwise_not(difference, difference)
                            val normalized = Mat()
                            Core.normalize(difference, normalized, 0.0, 255.0, 32, CvType.CV_8UC1)
                            val contrasted = Mat()
                            // Each value v becomes 1.15 v - 24, saturated to 0..255: 100 becomes
                            // 91, 200 becomes 206, and 250 is capped at 255.
                            normalized.convertTo(contrasted, -1, 1.15, -24.0)
                            merged.add(contrasted)
                            val result = Mat()
                            Core.merge(merged, result)
                            Imgproc.cvtColor(result, result, 54)
                            // The output is a new ARGB_8888 bitmap the size of the Mat, separate
                            // from the input.
                            val shadowFreeBitmap = Bitmap.createBitmap(result.cols(), result.rows(), Bitmap.Config.ARGB_8888)
                            Utils.matToBitmap(result, shadowFreeBitmap)
                            mat.release()
                            background.release()
                            difference.release()
                            kernel.release()
                            normalized.release()
                            result.release()
                            // hue, saturation and value are elements of channels, so this loop
                            // frees them as well.
                            for (channel in channels) {
                                channel.release()
                            }
                            if (bitmap != bitmap && !bitmap.isRecycled) {
                                bitmap.recycle()
                            }
                            shadowFreeBitmap
                        } catch (e: Throwable) {
                            if (e is CancellationException) {
                                throw e
                            }
                            Log.d("ShadowRemovalFilter", "Exception: " + e.localizedMessage)
                            e.printStackTrace()
                            output
                        }
                    }

                    1 -> if (!OpenCvLoader.isInitialized()) {
                        Log.e("ShadowRemovalFilter", "OpenCV not initialized, returning original bitmap")
                        output
                    } else {
                        try {
                            val mat = Mat(bitmap.height, bitmap.width, CvType.CV_8UC3)
                            Utils.bitmapToMat(bitmap, mat)
                            Imgproc.cvtColor(mat, mat, 40)
                            val channels = ArrayList<Mat>(3)
                            Core.split(mat, channels)
                            val hue = channels[0]
                            val saturation = channels[1]
                            val value = channels[2]
                            val mean = Core.mean(value).`val`[0]
                            val stdDev = MatOfDouble()
                            Core.meanStdDev(value, MatOfDouble(), stdDev)
                            val deviation = stdDev.toArray()[0]
                            stdDev.release()
                            // Boost local contrast on dim, flat images
                            if (mean < 200.0 && deviation < 50.0) {
                                Imgproc.createCLAHE(1.5, Size(8.0, 8.0)).apply(value, value)
                            }
                            val merged = ArrayList<Mat>(3)
                            merged.add(hue)
                            merged.add(saturation)
                            val background = Mat()
                            val kernel = Mat.ones(7, 7, 5)
                            Imgproc.dilate(value, background, kernel)
                            Imgproc.medianBlur(background, background, 21)
                            val difference = Mat()
                            Core.absdiff(value, background, difference)
                            Core.bitwise_not(difference, difference)
                            val normalized = Mat()
                            Core.normalize(difference, normalized, 0.0, 255.0, 32, CvType.CV_8UC1)
                            Mat()
                            merged.add(normalized)
                            val result = Mat()
                            Core.merge(merged, result)
                            Imgproc.cvtColor(result, result, 54)
                            val shadowFreeBitmap = Bitmap.createBitmap(result.cols(), result.rows(), Bitmap.Config.ARGB_8888)
                            Utils.matToBitmap(result, shadowFreeBitmap)
                            mat.release()
                            background.release()
                            difference.release()
                            kernel.release()
                            normalized.release()
                            result.release()
                            for (channel in channels) {
                                channel.release()
                            }
                            if (bitmap != bitmap && !bitmap.isRecycled) {
                                bitmap.recycle()
                            }
                            shadowFreeBitmap
                        } catch (e: Throwable) {
                            if (e is CancellationException) {
                                throw e
                            }
                            e.printStackTrace()
                            output
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                output
            }

            // The preset gets a strength clamped to 0..1, so 1.4 becomes 1.
            val strength = blurStrength.coerceIn(0f, 1f)
            val filtered = ImageEnhancer.applyPreset(shadowFree, processor, strength)

            // Only processors listed in ImageEnhancer.presets get the unsharp mask after their
            // preset.
            if (ImageEnhancer.presets.contains(processor)) {
                // The blur radius follows the smaller side: 2000 by 3000 gives 2.0, a 600 pixel
                // side gives 0.6, raised to 0.8, and a 5000 pixel side gives 5.0, capped at 3.0.
                val autoRadius = (Math.min(filtered.width, filtered.height) / 1000.0)
                    .coerceIn(0.8, 3.0)
                // At full strength the amount is 0.45, so the result is 1.45 times the image minus
                // 0.45 times its blur.
                val amount = strength * 0.45f
                // Unsharp mask; falls back to the filtered bitmap on failure
                output = run sharpen@{
                    // With a zero amount, without OpenCV, or on a failure inside, the preset
                    // output is kept unsharpened. Cancellation is rethrown after the Mats are
                    // released.
                    if (!(amount <= 0f) && OpenCvLoader.isInitialized()) {
                        var mat: Mat? = null
                        var blurred: Mat? = null
                        try {
                            mat = Mat(filtered.height, filtered.width, CvType.CV_8UC3)
                            Utils.bitmapToMat(filtered, mat)
                            if (mat.channels() == 4) {
                                Imgproc.cvtColor(mat, mat, 1)
                            }
                            blurred = Mat()
                            Imgproc.GaussianBlur(mat, blurred, Size(0.0, 0.0), if (autoRadius < 0.1) 0.1 else autoRadius)
                            Core.addWeighted(mat, amount + 1.0, blurred, -amount.toDouble(), 0.0, mat)
                            val sharpened = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888)
                            Utils.matToBitmap(mat, sharpened)
                            mat.release()
                            blurred.release()
                            return@sharpen sharpened
                        } catch (e: Throwable) {
                            try {
                                if (e is CancellationException) {
                                    throw e
                                }
                                Log.d("ShadowRemovalFilter", "applyUnsharpMask failed: " + e.localizedMessage)
                            } finally {
                                mat?.release()
                                blurred?.release()
                            }
                        }
                    }
                    filtered
                }
                // The preset output is recycled only when sharpening replaced it and it is not the
                // caller's bitmap.
                if (output !== filtered && filtered !== bitmap && !filtered.isRecycled) {
                    filtered.recycle()
                }
            } else {
                output = filtered
            }
        }
        // With useLUT true the pipeline output is returned as is; with false, ImageEnhancer.adjust
        // runs on it with adjustConfig.
        return if (!useLUT)
            ImageEnhancer.adjust(output, adjustConfig)
        else
            output
    }

    @JvmStatic
    fun copyToArgb8888(bitmap: Bitmap): Bitmap
    {
        // ARGB_8888 bitmaps are returned without copying. A failed or null copy also
        // falls back to the original bitmap.
        val config = bitmap.config

        if (config == Bitmap.Config.ARGB_8888) {
            return bitmap
        }

        return try {
            bitmap.copy(Bitmap.Config.ARGB_8888, false)
                ?: bitmap
        } catch (e: Exception) {
            Logger3.e(e, "Failed to convert bitmap format, using original")
            bitmap
        }
    }

    /**
     * Counts how often a counter that wraps at paramInt2 reaches it within paramInt1 steps. For a
     * positive paramInt2 this equals paramInt1 divided by paramInt2, rounded down: (5, 2) gives 2
     * and (6, 4) gives 1. A paramInt1 of 0 or less gives 0.
     */
    @JvmStatic
    fun getArgb8888(paramInt1: Int, paramInt2: Int): Int {
        var paramInt1 = paramInt1
        var i = 0
        var j = 0
        var k = 0
        while (k < paramInt1) {
            i += 1
            if (i == paramInt2) {
                j += 1
                i = 0
            } else if (i > paramInt2) {
                j += 1
                i = 1
            }
            k += 1
        }
        return if (i + 1 > paramInt2) j + 1 else j
    }

    /**
     * Writes the decimal value, then its hex in parentheses: 255 gives "255 (ff)" and -1 gives "-1
     * (ffffffff)".
     */
    @JvmStatic
    fun formatIntWithHex(paramInt: Int): String {
        return paramInt.toString() + " (" + Integer.toHexString(paramInt) + ")"
    }
  }
}
