/*
 * Acts as a multi-role holder in which an int kind selects the role and three untyped slots,
 * primary, secondary and tertiary, hold that role's objects; each constructor sets the kind and
 * fills the slots, and each method casts the slots to the types its role needs, so calling a
 * method on a holder built for another role fails with a ClassCastException. Roles include
 * assembling PDF cross-reference tables, measuring and laying out widgets, reading styled
 * attributes, sniffing and decoding images, looking up view models, creating signature verifiers
 * and running queued tasks one at a time. Several methods change the slots, so some call orders
 * matter: for the xref role, addXrefTable must come before addXrefEntry, and loadXrefChain runs
 * once after all tables are added.
 */
package app.common

import app.document.LambdaAction
import algorithm.AlgorithmId
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.AsyncTask
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.d0_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.k0_2
import androidx.lifecycle.n0_2
import androidx.lifecycle.t0_2
import androidx.lifecycle.w0_2
import androidx.recyclerview.widget.K_2
import arrays.ArrayPool
import billing.DecisionType
import app.billing.model.RequiresPremium
import bitmap.BitmapResource
import bitmap.RecyclableStream
import builder.VerifierBuilder
import bytes.BitmapBytesTranscoder
import callbacks.ResourceCallback
import certbase.CertificateSource
import certs.CertificateHolder
import checks.Preconditions
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.obmeren.ocr.activity.views.widget.GradientBorderTextView
import compat.ContextCompat
import config.Settings
import coroutine.Scope
import cos.CosDictionary
import cos.CosName
import cos.CosObjectKey
import dimension.Dimension
import dimension.FixedDimension
import dimension.SymbolDimension
import drawing.DrawContext
import drawing.DrawScope
import events.BackendContext
import extras.CreationExtras
import extras.MutableExtras
import fonts.FontLoader
import gif.AnimatedDrawable
import graphics.TextStyle
import handlers.ResultCallback
import headers.HeaderUtils
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.PublicKey
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import jobs.UpdateSelectionJob
import keys.ViewModelKeys
import kinds.KClassRef
import app.logging.Logger3 as Logger
import measure.Measure
import measure.Measurer
import oids.ObjectIds
import options.DataRewinderRegistry
import options.HeaderParser
import org.bouncycastle.operator.OperatorCreationException
import pool.BitmapPool
import app.premium.PermissionHelper
import priority.Priority
import refs.FloatRef
import reflect.ClassMapping
import results.ResultCaller
import scopes.ScopeProvider
import signer.RawSigVerifier
import signer.SignatureHelper
import sigverify.SigVerifier
import tint.DrawableManager
import tint.ListenerCallback
import transcoder.AnimatedBytesTranscoder
import transcoder.ResourceTranscoder
import ui.ActivityUtils
import units.Density
import units.Dp
import units.LayoutDirection
import app.scanner.reminder.AppUtils
import verifier.ContentVerifier
import verifier.VerifierProvider
import widgets.Widget
import widgets.WidgetContainer
import xref.XrefTable

/**
 * The slots are typed Any?, so reading them as generic collections such as HashMap<Long,
 * XrefTable> needs unchecked casts throughout.
 */
@Suppress("UNCHECKED_CAST")
open class VariantHolder : VerifierProvider, ResourceTranscoder {

    companion object {
        @JvmField
        var instance: VariantHolder? = null

        /**
         * Resolves the attributes with a default style resource of 0 and wraps the resulting
         * TypedArray in a kind-13 holder; the array must be released through recycle2 once reading
         * is finished.
         */
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int
        ): VariantHolder {
            return VariantHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }

    /**
     * Role tag fixed by the constructor; decodeBitmap and getImageType treat 11 as the stream
     * source and any other value as the file-descriptor source.
     */
    @JvmField
    var kind: Int = 0

    /**
     * First role-specific slot; its type depends on kind.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role-specific slot; for the xref role it is the table currently being filled.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third role-specific slot; for the xref role it stays null until loadXrefChain builds the
     * merged table.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Kind 14 gets three maps, kind 20 a single-thread executor with a deque of pending tasks, and
     * kind 22 three zeroed ten-element long arrays; any other kind gets one map in primary with
     * the other slots null, which is the starting state the xref methods read.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
            }
            20 -> {
                secondary = ArrayDeque<AsyncTask<Any?, Any?, Any?>>()
                tertiary = null
                val queue = LinkedBlockingQueue<Runnable>()
                // One core thread, one maximum thread and an unbounded queue, so tasks handed over
                // by executeNextTask run one after another, never in parallel.
                primary = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue)
            }
            22 -> {
                primary = LongArray(10)
                secondary = LongArray(10)
                tertiary = LongArray(10)
            }
            else -> {
                primary = HashMap<Any?, Any?>()
                secondary = null
                tertiary = null
            }
        }
    }

    /**
     * Stores all four values as given, with no checks, for roles that have no dedicated
     * constructor.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Leaves every slot null; the boolean is never read and only keeps this overload apart from
     * the kind-only constructor.
     */
    constructor(kind: Int, ignore: Boolean) {
        this.kind = kind
    }

    private fun noop() {
        return
    }

    /**
     * View-model role (kind 3): store, factory and default creation extras, read together by
     * getViewModel.
     */
    constructor(
        store: w0_2,
        factory: t0_2,
        extras: CreationExtras
    ) {
        kind = 3
        primary = store
        secondary = factory
        tertiary = extras
    }

    /**
     * Activity role (kind 5): hideLoading and isNightMode read the activity from primary, and
     * tertiary holds the loading view, null here until assigned.
     */
    constructor(activity: Activity) {
        kind = 5
        tertiary = null
        primary = activity
        secondary = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    }

    /**
     * Verifier role (kind 6): the builder is kept in tertiary and the certificate in secondary for
     * createVerifier, and the holder is returned by getAssociatedCertificate.
     */
    constructor(
        builder: VerifierBuilder,
        holder: CertificateHolder,
        certificate: X509Certificate
    ) {
        kind = 6
        tertiary = builder
        primary = holder
        secondary = certificate
    }

    constructor(
        logger: Logger,
        scope: Scope,
        fb: Settings?
    ) {
        kind = 21
        primary = logger
        secondary = scope
        tertiary = fb
    }

    /**
     * Registers the result launcher while being constructed and keeps it in tertiary; the callback
     * receives this holder, and handleDecision later reads the helper from secondary.
     */
    constructor(
        caller: ResultCaller,
        scopeProvider: ScopeProvider,
        host: PermissionHelper
    ) {
        kind = 16
        primary = scopeProvider
        secondary = host
        tertiary = caller.registerForActivityResult(d0_2(4), ResultCallback(this, 11))
    }

    /**
     * Stream-source role (kind 11): both arguments are null-checked before storing, and the stream
     * is wrapped together with the pool in primary for decodeBitmap and getImageType.
     */
    constructor(bitmapPool: ArrayPool, inputStream: InputStream, options: ArrayList<*>) {
        kind = 11
        Preconditions.checkNotNull(bitmapPool, "Argument must not be null")
        secondary = bitmapPool
        Preconditions.checkNotNull(options, "Argument must not be null")
        tertiary = options
        primary = com.bumptech.glide.load.data.i_2(inputStream, bitmapPool)
    }

    /**
     * Descriptor-source role (kind 12), with a slot layout that differs from kind 11: the pool
     * sits in primary, the parsers in secondary and the descriptor wrapper in tertiary.
     */
    constructor(descriptor: ParcelFileDescriptor, parsers: ArrayList<*>, bitmapPool: ArrayPool) {
        kind = 12
        Preconditions.checkNotNull(bitmapPool, "Argument must not be null")
        primary = bitmapPool
        Preconditions.checkNotNull(parsers, "Argument must not be null")
        secondary = parsers
        tertiary = com.bumptech.glide.load.data.i_2(descriptor)
    }

    /**
     * Styled-attribute role (kind 13); tertiary starts null and loadTypeface fills it with a
     * reusable TypedValue on first use.
     */
    constructor(context: Context, typedArray: TypedArray) {
        kind = 13
        primary = context
        secondary = typedArray
    }

    constructor(context: Context, manager: LocationManager) {
        kind = 8
        tertiary = UpdateSelectionJob(1)
        primary = context
        secondary = manager
    }

    /**
     * Layout role (kind 19): primary gathers match-constraint children for updateHierarchy,
     * secondary is one Measure reused by every measureWidget call, and tertiary is the root laid
     * out by layoutAtSize.
     */
    constructor(container: WidgetContainer) {
        kind = 19
        primary = ArrayList<Widget>()
        secondary = Measure()
        tertiary = container
    }

    /**
     * Copies the other holder's three arrays into new ten-element arrays, so later writes to
     * either holder don't show in the other; shorter sources are zero-padded and longer ones cut
     * to ten.
     */
    constructor(other: VariantHolder) {
        kind = 22
        primary = Arrays.copyOf(other.primary as LongArray, 10)
        secondary = Arrays.copyOf(other.secondary as LongArray, 10)
        tertiary = Arrays.copyOf(other.tertiary as LongArray, 10)
    }

    constructor(job: LoadJob, callback: ResourceCallback, engine: LoadEngine) {
        kind = 2
        tertiary = job
        secondary = callback
        primary = engine
    }

    constructor(closeIv: ImageView, btnWatchAd: ViewGroup, btnGoPremium: GradientBorderTextView) {
        kind = 23
        primary = closeIv
        secondary = btnWatchAd
        tertiary = btnGoPremium
    }

    /**
     * Drawing role (kind 17): the context is given this holder, and the style, offset, density and
     * direction accessors below all go through tertiary's state.
     */
    constructor(
        cache: DrawScope
    ) {
        kind = 17
        tertiary = (cache)
        primary = (DrawContext(this))
    }

    /**
     * Writes into the scope's shared state, so every reader of that state sees the new offset.
     */
    fun setOffset(offset: Long) {
        (tertiary as DrawScope).state.offset = offset
    }

    /**
     * Builds one merged table from the per-section tables in primary by walking Prev links back
     * from startXref, reversing the list so the oldest section comes first, and then merging in
     * that order; because putAll overwrites existing keys, later sections win. Example: tables at
     * 100, 500 and 900, where 900's Prev is 500 and 500's Prev is 100, give the list [900, 500,
     * 100], reversed to [100, 500, 900], so offsets from 900 are applied last.
     */
    fun loadXrefChain(startXref: Long) {
        // A second call only logs a warning and keeps the table from the first call.
        if (tertiary as XrefTable? != null) {
            Log.w("PdfBox-Android", "Method must be called only ones with last startxref value.")
            return
        }
        tertiary = XrefTable()
        (tertiary as XrefTable).trailer = CosDictionary()
        val xrefTables: HashMap<Long?, XrefTable?> = primary as HashMap<Long?, XrefTable?>
        var xrefTable: XrefTable? = xrefTables[startXref]
        val orderedTableOffsets: MutableList<Long> = ArrayList()
        if (xrefTable != null) {
            (tertiary as XrefTable).version = xrefTable.version
            orderedTableOffsets.add(startXref)
            do {
                val trailer = xrefTable!!.trailer
                if (trailer == null) break
                val prev = trailer.getLong(CosName.PREV)
                // A Prev value of -1 ends the walk, the same as a table with no trailer.
                if (prev == -1L) break
                xrefTable = xrefTables[prev]
                if (xrefTable == null) {
                    Log.w(
                        "PdfBox-Android", "Did not found XRef object pointed to by 'Prev' key at position $prev"
                    )
                    break
                }
                orderedTableOffsets.add(prev)
            } while (orderedTableOffsets.size < xrefTables.size)
            orderedTableOffsets.reverse()
        } else {
            Log.w("PdfBox-Android", "Did not found XRef object at specified startxref position $startXref")
            orderedTableOffsets.addAll(xrefTables.keys.map { it as Long })
            Collections.sort(orderedTableOffsets)
        }
        val iterator: Iterator<*> = orderedTableOffsets.iterator()
        while (iterator.hasNext()) {
            val tableOffset = iterator.next() as Long
            val xrefTableNew = xrefTables[tableOffset]
            val trailerNew = xrefTableNew!!.trailer
            if (trailerNew != null) {
                (tertiary as XrefTable).trailer.mergeFrom(trailerNew)
            }
            (tertiary as XrefTable).offsets.putAll(xrefTableNew.offsets)
        }
    }

    /**
     * Adds to the table most recently opened by addXrefTable; if a key is already present its
     * first offset is kept, and entries that arrive before any table is opened are logged and
     * dropped.
     */
    fun addXrefEntry(key: CosObjectKey, offset: Long) {
        if (secondary as XrefTable? == null) {
            Log.w(
                "PdfBox-Android",
                "Cannot add XRef entry for '" + key.number + "' because XRef start was not signalled."
            )
            return
        }
        if (!(secondary as XrefTable).offsets.containsKey(key)) {
            (secondary as XrefTable).offsets.put(key, offset)
        }
    }

    /**
     * Opens a new current table and records it under its start offset; a second table with the
     * same start replaces the earlier one in the map.
     */
    fun addXrefTable(type: Int, start: Long) {
        secondary = XrefTable()
        (primary as HashMap<Long, XrefTable>).put(start, secondary as XrefTable)
        (secondary as XrefTable).version = type
    }

    /**
     * Clears the container's minimums while its width and height are set, then restores them,
     * turning negative saved minimums into 0, e.g. a saved minWidth of -5 comes back as 0. The
     * pass number and layout() go to the root in tertiary, which may differ from the container
     * argument.
     */
    fun layoutAtSize(container: WidgetContainer, pass: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        val root = tertiary as WidgetContainer
        root.pass = pass
        root.layout()
    }

    /**
     * Rebuilds the list of children with behavior 3 on either axis, the value measureWidget treats
     * as match, and marks the container's graph dirty.
     */
    fun updateHierarchy(container: WidgetContainer) {
        val matchedWidgets = primary as ArrayList<Widget>
        matchedWidgets.clear()
        val size = container.children.size
        for (i in 0 until size) {
            val child = container.children[i] as Widget
            val behaviors: IntArray = child.dimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                matchedWidgets.add(child)
            }
        }
        container.graph.dirty = true
    }

    /**
     * Does nothing when no loading view is set; otherwise hands a runnable built from this holder
     * and the view to the activity's runOnUiThread, so callers on any thread go through the UI
     * thread.
     */
    fun hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading")
        val localLoadingView = tertiary as View?
        localLoadingView ?: return
        val dependency = K_2(3, this, localLoadingView)
        (primary as Activity).runOnUiThread(dependency)
    }

    fun isNightMode(): Boolean {
        // Keeps only the night bits of uiMode; an undefined value falls to the else branch and
        // counts as not night.
        val currentNightMode =
            (primary as Activity).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        return when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // Night mode is not active, we're using the light theme
                false
            }

            Configuration.UI_MODE_NIGHT_YES -> {
                // Night mode is active, we're using dark theme
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Starts at most one task per call: the next queued task becomes the current one in tertiary,
     * which is set to null when the deque is empty, and is run on the single-thread executor.
     */
    fun executeNextTask() {
        val task = (secondary as ArrayDeque<AsyncTask<Any?, Any?, Any?>>).poll()
        tertiary = task
        if (task != null) {
            task.executeOnExecutor(primary as ThreadPoolExecutor)
        }
    }

    /**
     * Composite algorithms get a composite verifier from the builder; otherwise a digest signature
     * is set up with the certificate's public key, and setup errors are rethrown as
     * OperatorCreationException.
     */
    @Throws(OperatorCreationException::class)
    override fun createVerifier(publicKey: AlgorithmId): ContentVerifier {
        val useDigestOID: Boolean = publicKey.algorithm.matches(ObjectIds.COMPOSITE)
        val cert: X509Certificate = secondary as X509Certificate
        return if (useDigestOID) VerifierBuilder.createCompositeVerifier(
            tertiary as VerifierBuilder,
            publicKey, cert.publicKey
        ) else {
            val digestSignature: Signature = try {
                ((tertiary as VerifierBuilder).helper as SignatureHelper).createSignature(publicKey)
            } catch (e: GeneralSecurityException) {
                throw OperatorCreationException("exception on setup: $e", e)
            }
            try {
                digestSignature.initVerify(cert.publicKey)
            } catch (e: GeneralSecurityException) {
                throw OperatorCreationException("exception on setup: $e", e)
            }
            val key: PublicKey = cert.publicKey
            // If creating or initialising the raw signature throws anything, the verifier falls
            // back to the digest signature alone and does not fail.
            val contentSignature: Signature? = try {
                val signature = ((tertiary as VerifierBuilder).helper as SignatureHelper).createRawSignature(publicKey)
                if (signature != null) signature.initVerify(key)
                signature
            } catch (e: Exception) {
                null
            }
            if (contentSignature != null) RawSigVerifier(
                digestSignature,
                contentSignature
            ) else SigVerifier(
                digestSignature
            )
        }
    }

    /**
     * Precedence: a Dp value in primary, then a symbol in secondary, and otherwise "wrap", with an
     * error log that names tertiary.
     */
    fun toDimension(): Dimension {
        val floatValue: Dp? = primary as Dp?
        if (floatValue != null) {
            return FixedDimension(floatValue.value)
        }
        val symbol: String? = secondary as String?
        return if (symbol != null) SymbolDimension.from(symbol) else {
            Log.e(
                "CCL",
                "DimensionDescription: Null value & symbol for " + tertiary as String? + ". Using WrapContent."
            )
            SymbolDimension.from("wrap")
        }
    }

    /**
     * Bitmap drawables are wrapped in a pooled resource and passed to the bitmap transcoder, which
     * receives that new resource and not y; animated drawables go to the animated transcoder with
     * y itself; any other drawable gives null.
     */
    override fun transform(y: FavouriteEvent, options: DataRewinderRegistry?): FavouriteEvent? {
        val drawable: Drawable = y.get() as Drawable
        return if (drawable is BitmapDrawable) {
            val resource: BitmapResource? =
                BitmapResource.obtain(
                    drawable.bitmap,
                    primary as BitmapPool
                )
            (secondary as BitmapBytesTranscoder).transform(
                resource,
                options
            )
        } else {
            if (drawable is AnimatedDrawable) (tertiary as AnimatedBytesTranscoder).transform(y, options) else null
        }
    }

    /**
     * Gathers every missing required name before throwing, so with both unset the message reads
     * "Missing required properties: backendName priority"; secondary is optional and may stay
     * null.
     */
    fun build(): BackendContext {
        var missing = ""
        if (primary as String? == null) {
            missing += " backendName"
        }
        if (tertiary as Priority? == null) {
            missing += " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return BackendContext(
            primary as String, secondary as ByteArray?,
            tertiary as Priority
        )
    }

    /**
     * Kind 11 rewinds the wrapped stream via reset() before decoding; any other kind decodes from
     * the file descriptor of the wrapper in tertiary.
     */
    fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
        return when (kind) {
            11 -> {
                val inputStream: RecyclableStream =
                    ((primary as com.bumptech.glide.load.data.i_2).c as RecyclableStream)
                inputStream.reset()
                BitmapFactory.decodeStream(
                    inputStream, null, options
                )
            }
            else -> {
                val descriptor: FileDescriptor =
                    (tertiary as com.bumptech.glide.load.data.i_2)
                        .e()
                        .fileDescriptor
                BitmapFactory.decodeFileDescriptor(
                    descriptor, null, options
                )
            }
        }
    }

    /**
     * A symbol is looked up first in the float references in secondary and then in the integer map
     * in primary, so a key present in both resolves from secondary; unknown symbols and other
     * Dimension types give 0.
     */
    fun resolveValue(value: Dimension): Float {
        if (value is SymbolDimension) {
            val key: String = value.getSymbol()
            if ((secondary as HashMap<String, FloatRef>).containsKey(key)) {
                return (secondary as HashMap<String, FloatRef>)[key]!!.value()
            }
            if ((primary as HashMap<String, Int>).containsKey(key)) {
                return (primary as HashMap<String, Int>)[key]!!.toFloat()
            }
        } else if (value is FixedDimension) {
            return value.getValue()
        }
        return 0f
    }

    fun getStyle(): TextStyle {
        return (tertiary as DrawScope).state.textStyle
    }

    override fun isSupported(): Boolean {
        return true
    }

    /**
     * A resource id is resolved through ContextCompat first; when the attribute is absent, has id
     * 0, or resolves to null, the TypedArray's own value is returned instead.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val ta: TypedArray = secondary as TypedArray
        if (ta.hasValue(index)) {
            val resourceId: Int = ta.getResourceId(index, 0)
            if (resourceId != 0) {
                val value: ColorStateList? = ContextCompat.getColorStateList(
                    primary as Context,
                    resourceId
                )
                if (value != null) {
                    return value
                }
            }
        }
        return ta.getColorStateList(index)
    }

    /**
     * When a non-zero resource id exists, the loader's result is returned even if it is null; only
     * an absent attribute or an id of 0 falls back to the TypedArray.
     */
    fun getDrawable(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                return AppUtils.loadDrawable(primary as Context, resourceId)
            }
        }
        return (secondary as TypedArray).getDrawable(index)
    }

    /**
     * Locks on the manager instance returned by DrawableManager.get() before reading it; unlike
     * getDrawable, there is no fallback to the TypedArray, and null is returned when no resource
     * id is found.
     */
    fun getCachedDrawable(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val cache: DrawableManager = DrawableManager.get()
                val context: Context = primary as Context
                synchronized(cache) {
                    return cache.resourceManager.getDrawable(resourceId, context, true)
                }
            }
        }
        return null
    }

    override fun getAssociatedCertificate(): CertificateSource {
        return primary as CertificateHolder
    }

    /**
     * A single TypedValue is created lazily in tertiary and reused on every call; an id of 0 or a
     * restricted context gives null.
     */
    fun loadTypeface(index: Int, style: Int, fontCallback: ListenerCallback?): Typeface? {
        val resourceId: Int = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            if (tertiary as TypedValue? == null) {
                tertiary = (TypedValue())
            }
            val value: TypedValue = tertiary as TypedValue
            val typedValueCache = FontLoader.typedValueCache
            val context: Context = primary as Context
            if (!context.isRestricted) return FontLoader.loadFont(
                context,
                resourceId,
                value,
                style,
                fontCallback,
                true,
                false
            )
        }
        return null
    }

    /**
     * Kind 11 rewinds the stream and lets HeaderUtils run the parsers in tertiary. Other kinds
     * give each parser a fresh stream over the descriptor and return the first type that is not
     * UNKNOWN, closing the stream each time and ignoring close errors; an empty parser list gives
     * UNKNOWN.
     */
    @Throws(IOException::class)
    fun getImageType(): ImageType {
        return when (kind) {
            11 -> {
                val inputStream: RecyclableStream =
                    ((primary as com.bumptech.glide.load.data.i_2).c as RecyclableStream)
                inputStream.reset()
                HeaderUtils.getType(
                    secondary as ArrayPool,
                    inputStream, tertiary as ArrayList<*>?
                )
            }
            else -> {
                val descriptor: com.bumptech.glide.load.data.i_2 =
                    (tertiary as com.bumptech.glide.load.data.i_2)
                val temp: ArrayPool = primary as ArrayPool
                val parsers: ArrayList<HeaderParser> = secondary as ArrayList<HeaderParser>
                val size = parsers.size
                var i = 0
                while (i < size) {
                    val parser = parsers[i]
                    var pushedBackStream: RecyclableStream? = null
                    try {
                        pushedBackStream = RecyclableStream(
                            FileInputStream(descriptor.e().fileDescriptor),
                            temp
                        )
                        val type = parser.getType(pushedBackStream)
                        if (type != ImageType.UNKNOWN) {
                            return type
                        }
                    } finally {
                        if (pushedBackStream != null) {
                            try {
                                pushedBackStream.close()
                            } catch (ex: IOException) {
                                // ignored
                            }
                        }
                        descriptor.e()
                    }
                    i++
                }
                ImageType.UNKNOWN
            }
        }
    }

    fun getOffset(): Long {
        return (tertiary as DrawScope).state.offset
    }

    /**
     * A cached model of the requested class is returned as is. Otherwise the factory is asked with
     * the key added to a MutableExtras built from the stored extras, falling back to the
     * class-with-extras and then the class-only create overloads when an overload throws
     * AbstractMethodError; the new model replaces the map entry, and any model it displaces is
     * cleared.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun getViewModel(
        key: String,
        modelClass: KClassRef<out ViewModel>
    ): ViewModel {
        val scope: w0_2 = primary as w0_2
        val map: LinkedHashMap<String, ViewModel> = scope.a
        var viewModel = map[key]

        val factory = secondary as t0_2
        if (modelClass.isInstance(viewModel)) {
            if (factory is n0_2) {
                val lifecycle = factory.d
                if (lifecycle != null) {
                    val registry = factory.e!!
                    k0_2.b(viewModel!!, registry, lifecycle)
                }
            }
            return viewModel!!
        }

        val extras = MutableExtras(tertiary as CreationExtras)
        extras.set(ViewModelKeys.VIEW_MODEL_KEY, key)
        val createdModel: ViewModel = try {
            factory.create(
                modelClass,
                extras
            )
        } catch (e: AbstractMethodError) {
            try {
                factory.create(
                    ClassMapping.javaClassOf(modelClass),
                    extras
                )
            } catch (e1: AbstractMethodError) {
                factory.create(
                    ClassMapping.javaClassOf(modelClass)
                )
            }
        }

        val oldModel = map.put(key, createdModel)

        if (oldModel != null) {
            oldModel.clear()
        }

        return createdModel
    }

    /**
     * For SHOW, the action runs on the host's current activity only if that activity is not
     * destroyed, and nothing happens when no activity is available; any other trigger lets the
     * host continue its flow.
     */
    fun handleDecision(decision: RequiresPremium) {
        val host = secondary as PermissionHelper
        when (decision.trigger) {
            DecisionType.SHOW -> {
                val activity: Activity = host.currentActivity() ?: return
                ActivityUtils.runIfNotDestroyed(activity, LambdaAction(5, this, activity))
            }
            else -> host.continueFlow()
        }
    }

    /**
     * Fills the shared Measure from the widget, runs the measurer and writes size and baseline
     * back, returning whether a solver pass is needed. On an axis with behavior 3, a positive
     * ratio and default 4, behavior 1 is sent instead; e.g. behaviors [3, 2], ratio 1.5 and
     * defaults[0] = 4 measure horizontally with 1. The strategy is set back to 0 afterwards.
     */
    fun measureWidget(strategy: Int, widget: Widget, measurer: Measurer): Boolean {
        val behaviors: IntArray = widget.dimensionBehaviors
        val measure = secondary as Measure
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = strategy
        val horizontalMatch = measure.horizontalBehavior == 3
        val verticalMatch = measure.verticalBehavior == 3
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val defaults: IntArray = widget.matchConstraintDefaults
        if (horizontalUseRatio && defaults[0] == 4) {
            measure.horizontalBehavior = 1
        }
        if (verticalUseRatio && defaults[1] == 4) {
            measure.verticalBehavior = 1
        }
        measurer.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.setBaselineDistance(measure.measuredBaseline)
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Releases the TypedArray; after this, none of the attribute getters may be called on this
     * holder.
     */
    fun recycle2() {
        (secondary as TypedArray).recycle()
    }

    /**
     * Rejects null with a NullPointerException, so build() only reports backendName as missing if
     * this setter was never called.
     */
    fun setBackendName(name: String?) {
        if (name == null) {
            throw NullPointerException("Null backendName")
        }
        primary = name
    }

    fun setStyle(style: TextStyle?) {
        (tertiary as DrawScope).state.textStyle = style
    }

    /**
     * Stores the given density in the shared draw state.
     */
    fun setFontFamily(provider: Density?) {
        (tertiary as DrawScope).state.density = provider
    }

    /**
     * Stores the given layout direction in the shared draw state.
     */
    fun setFontWeight(paragraphStyle: LayoutDirection?) {
        (tertiary as DrawScope).state.layoutDirection = paragraphStyle
    }
}
