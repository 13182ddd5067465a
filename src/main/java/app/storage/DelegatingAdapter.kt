/*
 * Bundles many unrelated helpers behind one untyped delegate field: most methods cast that field
 * to the type they need, so which methods can be called depends on which constructor or assignment
 * filled it. One path encrypts data: the cipher constructor builds a buffered block cipher, and
 * processBytes feeds bytes through it. Another path is a file cache: getNetworkCacheDir,
 * cacheFileName, writeTempFile and findCachedFile share one naming scheme. Analytics calls go from
 * increment through buildMixpanelProperties to a worker queue. Color conversion runs through
 * createImageFormat and translateColors, and produce keeps per-pointer history inside the delegate
 * from one call to the next.
 */
package app.storage

import analytics.AnalyticsSessionTracker
import analytics.PeopleDescription
import animation.ActivateTask
import animation.AnimationStates
import animation.FloatSpec
import animation.MotionSpec
import animation.SingleFloatSpec
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Message
import android.os.Parcel
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.analytics.AnalyticsHelper
import boundary.BoundaryCasts
import buffering.BlockCipherBuffer
import cache.CacheDirProvider
import calls.AdPaidListener
import calls.ApiResponse
import calls.FlowHelper
import calls.RemoteCall
import calls.SafeContinuation
import camera.CameraCallback
import app.camera2.CameraController
import app.camera.support.Logger2
import app.camera.support.ViewRefreshTask
import cards.CardHeaderBinding
import certexceptions.CertParseException
import certexceptions.ProviderMissingException
import certs.CertificateHolder
import collection.AoaActivityState
import color.ColorTransform
import app.ui.bind.CallbackHolder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.otaliastudios.cameraview.CameraView
import app.exif.pdf.InstanceSupplier
import crypto.ProviderEngine
import effects.BaseEffect
import engines.BlockEngine
import events.BannerAdHolder
import fontdirs.FontDirectorySource
import fontdirs.InboxAdapter
import fonts.TypefaceListener
import graphics.BitmapUtils
import httpbody.ResponseBody
import imagecache.CachedValue
import imagecache.CapturedFrame22
import imagecache.DialogBuilder
import imagecache.PdfLoadable
import input.PointerChange
import input.PointerData
import input.PointerEvent
import input.PointerHistory
import java.awt.color.a_2
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationHandler
import java.net.URI
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.Provider
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.Objects
import java.util.Optional
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.compose.platform.ComposeContainer
import app.logging.Logger3 as Logger
import modes.ChainedBlockCipher
import navigation.BackPressedCallback
import navigation.ViewTask
import org.apache.harmony.awt.gl.color.NativeCMM
import org.apache.harmony.awt.gl.color.NativeImageFormat
import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import output.ByteWriter
import params.CipherKey
import params.KeyWithIv
import pool.ConnectionPoolImpl
import registry.CryptoRegistry
import registry.RegistryProperties
import sheet.EdgeToEdgeCallback
import sheet.SheetDialog
import scroll.ScrollingScope
import snap.SnapAnimations
import snap.SnapApproach
import snap.SnapContinuation
import snap.SnapResult
import snap.StepCallback
import app.merge.ui.CallbackAdapter
import tasks.TaskRunner
import textstyle.TypefaceHandler
import ui.Toasts
import util.Strings
import util.TextUnitTypes
import util.TextUnits
import viewcompat.CameraTooltipsConfig
import app.ui.viewtree.WindowInsetsHolder
import webstart.StartUpLocation
import webstart.StartUpResult
import webstart.WebViewFeatureFlags
import zoom.ZoomController

/**
 * The delegate is a public mutable field, so it can be replaced after construction, and
 * findUserNavLayoutId does so lazily; calling a method whose cast does not match the current
 * delegate fails with ClassCastException.
 */
class DelegatingAdapter(@JvmField var delegate: Any?) : PdfLoadable, InstanceSupplier, ActivateTask,
    CameraTooltipsConfig, SnapApproach, OnCompleteListener<Any?>, AdPaidListener, FlowHelper,
    TypefaceListener, CameraCallback, ByteWriter, WebViewStartUpCallbackBoundaryInterface, CardHeaderBinding,
    OnSuccessListener<Void?> {

    /**
     * Chains a BlockEngine into a block cipher, wraps it in a BlockCipherBuffer and stores that
     * buffer as the delegate, which is the object processBytes later casts to; the key and IV are
     * wrapped together as the cipher parameters.
     */
    constructor(forEncryption: Boolean, key: ByteArray, iv: ByteArray) : this(null as Any?) {
        val engine = BlockEngine()
        engine.state = null
        CryptoRegistry.properties.get() as RegistryProperties
        val chainedCipher = ChainedBlockCipher(engine)
        val buffer = BlockCipherBuffer(chainedCipher)
        // The buffer becomes the delegate before it is configured, so the stored object and the
        // configured object are the same instance.
        delegate = buffer
        val cipherKey = CipherKey(key)
        val parameters = KeyWithIv(cipherKey, iv)
        // The buffer's direction flag and the cipher's init receive the same forEncryption value,
        // so buffer and cipher agree on encrypting or decrypting.
        buffer.forEncryption = forEncryption
        buffer.reset()
        buffer.cipher.init(forEncryption, parameters)
    }

    /**
     * The kind value picks the delegate: 17, 21 and 22 select specific objects, and any other
     * value, including 0, falls through to an AoaActivityState built with null; kind 21 gives the
     * CallbackHolder that translateColorComponents expects.
     */
    constructor(kind: Int) : this(null as Any?) {
        when (kind) {
            17 -> delegate = ConnectionPoolImpl(TaskRunner.INSTANCE)
            21 -> delegate = CallbackHolder()
            22 -> delegate = LinkedHashSet<Any?>()
            else -> delegate = AoaActivityState(null)
        }
    }

    /**
     * Leaves the delegate null, so hideKeyboard and showKeyboard do nothing and
     * findUserNavLayoutId picks its font source on first use.
     */
    constructor() : this(null as Any?)

    /**
     * Builds one event object: obj under the key str, the tracker token, the current time in
     * milliseconds, whether a persisted distinct id existed, the device and distinct ids when
     * present, and a metadata snapshot.
     */
    @Throws(JSONException::class)
    fun buildMixpanelProperties(obj: Any?, str: String): JSONObject {
        val jSONObject = JSONObject()
        val identity = (delegate as AnalyticsSessionTracker).identity
        // Loading and reading happen under the identity's lock, so a concurrent caller cannot read
        // the id before load has finished or trigger a second load.
        val distinctId = synchronized(identity) {
            if (!identity.loaded) {
                identity.load()
            }
            identity.distinctId
        }
        val tracker = delegate as AnalyticsSessionTracker
        val deviceId = tracker.getDeviceId()
        jSONObject.put(str, obj)
        jSONObject.put("\$token", tracker.token)
        jSONObject.put("\$time", System.currentTimeMillis())
        val persistentIdentity = tracker.identity
        // The same identity object is locked again here, so its lazy load is again checked before
        // the flag is read.
        val hadPersistedDistinctId = synchronized(persistentIdentity) {
            if (!persistentIdentity.loaded) {
                persistentIdentity.load()
            }
            persistentIdentity.hadPersistedDistinctId
        }
        jSONObject.put("\$had_persisted_distinct_id", hadPersistedDistinctId)
        // Absent ids are left out of the object entirely rather than written as JSON nulls; a
        // non-null distinct id is written under two keys.
        if (deviceId != null) {
            jSONObject.put("\$device_id", deviceId)
        }
        if (distinctId != null) {
            jSONObject.put("\$distinct_id", distinctId)
            jSONObject.put("\$user_id", distinctId)
        }
        jSONObject.put("\$mp_metadata", tracker.metadata.snapshot(false))
        return jSONObject
    }

    /**
     * Converts count color vectors in place: floats are scaled to shorts with the source profile's
     * data, translated natively, then unscaled into components with the target profile's data. A
     * null profile keeps whatever scaling data the holder last loaded.
     */
    fun translateColorComponents(
        transform: ColorTransform,
        components: Array<FloatArray>,
        sourceProfile: a_2?,
        targetProfile: a_2?,
        count: Int
    ) {
        val scaler = delegate as CallbackHolder
        if (sourceProfile != null) {
            scaler.loadScalingData(sourceProfile)
        }
        val inputChannels = transform.inputChannels
        // Samples are packed back to back, inputChannels per vector; for example count 2 with 3
        // input channels gives 6 shorts, the second vector starting at offset 3.
        val samples = ShortArray(count * inputChannels)
        var offset = 0
        for (i in 0 until count) {
            scaler.scale(components[i], samples, offset)
            offset += inputChannels
        }
        val translated = translateColors(transform, samples)
        // Only the first row's length is checked; if it is shorter than outputChannels + 1, every
        // row is replaced by a new zeroed array. For example, 3 output channels and rows of 3
        // floats gives fresh 4-float rows.
        val length = components[0].size
        val outputChannels = transform.outputChannels
        val required = outputChannels + 1
        if (length < required) {
            for (i in 0 until count) {
                components[i] = FloatArray(required)
            }
        }
        // The target profile is loaded only after translation, so the scaling step above used the
        // source data and the unscaling below uses the target data.
        if (targetProfile != null) {
            scaler.loadScalingData(targetProfile)
        }
        var outputOffset = 0
        for (i in 0 until count) {
            scaler.unscale(components[i], translated, outputOffset)
            outputOffset += outputChannels
        }
    }

    /**
     * The output array is sized by getOutputSize for this length; when that size is zero or less,
     * null is passed to process and returned, so callers must accept null as no output from this
     * call.
     */
    fun processBytes(input: ByteArray, offset: Int, length: Int): ByteArray? {
        val buffer = delegate as BlockCipherBuffer
        val outputSize = buffer.getOutputSize(length)
        val output: ByteArray? = if (outputSize > 0) ByteArray(outputSize) else null
        buffer.process(offset, length, input, output)
        return output
    }

    /**
     * Copies the stream into a temp-named file in the network cache directory in 1024-byte chunks
     * until read returns -1. Both streams are closed in finally blocks even when copying throws,
     * so the caller's stream is always consumed and closed.
     */
    @Throws(IOException::class)
    fun writeTempFile(url: String, stream: InputStream, extension: FileExtension): File {
        // Passing true adds the temp marker to the name, so findCachedFile, which builds names
        // without it, does not return this file.
        val fileName = cacheFileName(url, extension, true)
        val file = File(getNetworkCacheDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    @Throws(IOException::class)
    override fun writeTo(stream: OutputStream) {
        // The delegate must be a ByteArray, and it is written in one call with no length prefix.
        stream.write(delegate as ByteArray)
    }

    fun hasItem(position: Int): Boolean {
        // True only for an item that exists at position and is not disabled; unlike isSelected and
        // setSelected, the adapter is not null-checked here.
        val item = (delegate as BackPressedCallback).adapter.getItem(position)
        return item != null && !item.isDisabled()
    }

    override fun approach(
        scope: ScrollingScope,
        offset: Float,
        velocity: Float,
        onStep: StepCallback,
        continuation: SnapContinuation
    ): Any? {
        // Starts the approach animation from an initial value of 0 with the given velocity, using
        // the delegate as the motion spec.
        val result = SnapAnimations.animateApproach(
            scope,
            offset,
            AnimationStates.create(0.0f, velocity, 28),
            delegate as MotionSpec,
            onStep,
            continuation
        )
        // The suspension marker is returned unchanged so the caller's coroutine machinery can
        // suspend; any other value is the finished result and must be a SnapResult.
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result as SnapResult
    }

    override fun convert(value: Any?): Any? {
        // Conversion is passed on to the delegate FlowHelper, and its result is wrapped so a null
        // result becomes an empty Optional.
        val body = value as ResponseBody?
        return Optional.ofNullable((delegate as FlowHelper).convert(body))
    }

    override fun applyTypeface(i: Int) {
    }

    override fun onResponse(call: RemoteCall, response: ApiResponse) {
        (delegate as SafeContinuation).complete(response)
    }

    override fun saveCapturedFrameForOCR(b1: CapturedFrame22, bitmap: Bitmap, map: Map<*, *>) {
        // The bitmap's allocation size is computed here and passed to store along with the frame,
        // bitmap and map.
        val bitmapAllocationSize = BitmapUtils.bitmapAllocationSize(bitmap)
        (delegate as DialogBuilder).store(b1, bitmap, map, bitmapAllocationSize)
    }

    override fun get(index: Int): FloatSpec {
        // The index is ignored: every index returns the same delegate spec.
        return delegate as SingleFloatSpec
    }

    @Throws(GeneralSecurityException::class)
    override fun getInstance(): Any? {
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<Provider>()
        for (i in 0 until 3) {
            val provider = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }
        var firstError: Exception? = null
        for (provider in providers) {
            try {
                return (delegate as ProviderEngine).createWith(provider)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", firstError)
    }

    override fun getCachedBitmap(b1: CapturedFrame22): CachedValue? {
        return null
    }

    fun writeByte(b: Byte) {
        (delegate as Parcel).writeByte(b)
    }

    /**
     * Removes the previous edge-to-edge callback from the sheet behavior before adding the new
     * one, so only the callback built for the latest insets is registered. The insets are returned
     * unchanged.
     */
    override fun applyWindowInsets(v: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        val dialog = delegate as SheetDialog
        val previous = dialog.edgeToEdgeCallback
        if (previous != null) {
            dialog.behavior.removeBottomSheetCallback(previous)
        }
        val callback = EdgeToEdgeCallback(dialog.bottomSheet, insets)
        dialog.edgeToEdgeCallback = callback
        callback.setWindow(dialog.window)
        val behavior = dialog.behavior
        behavior.addBottomSheetCallback(dialog.edgeToEdgeCallback!!)
        return insets
    }

    override fun onFailure(call: RemoteCall, error: Throwable) {
        (delegate as SafeContinuation).completeExceptionally(error)
    }

    override fun applyTypeface(typeface: Typeface) {
        val handler = delegate as TypefaceHandler
        // The handler refreshes only when updateTypeface reports a change, and it is passed false
        // each time.
        if (handler.updateTypeface(typeface)) {
            handler.refreshState(false)
        }
    }

    fun writeFloatToParcel(f: Float) {
        (delegate as Parcel).writeFloat(f)
    }

    // Writes a unit type code, followed by the value unless the type is unspecified.
    fun encodeTextUnit(value: Long) {
        // Code 0 is used for the unspecified type and 1 or 2 for the two recognised types. A type
        // matching none of the three also gets code 0, yet its float is still written, because
        // only the unspecified check guards the value.
        val type = TextUnits.getType(value)
        val unspecified = TextUnitTypes.sameType(type, 0L)
        var code = 0
        if (!unspecified) {
            if (TextUnitTypes.sameType(type, 4294967296L)) {
                code = 1
            } else if (TextUnitTypes.sameType(type, 8589934592L)) {
                code = 2
            }
        }
        // The order is one code byte, then an optional float, so a reader must read the byte first
        // to know whether a float follows.
        writeByte(code.toByte())
        if (!TextUnitTypes.sameType(TextUnits.getType(value), 0L)) {
            writeFloatToParcel(TextUnits.getValue(value))
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // The exception is checked first: a task with an exception resumes with failure, one
        // without that was cancelled calls cancel(null), and any other task resumes with its
        // result.
        val exception = task.exception
        @Suppress("UNCHECKED_CAST")
        val continuation = delegate as BaseEffect<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
                return
            }
            continuation.resumeWith(Result.success(task.result))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    override fun onSuccess(handler: InvocationHandler) {
        // Turns the boundary handler into a start-up result object and requires it to be non-null.
        val startUpResult = BoundaryCasts.castTo(
            WebViewStartUpResultBoundaryInterface::class.java,
            handler
        ) as WebViewStartUpResultBoundaryInterface?
        Objects.requireNonNull(startUpResult)
        // The blocking list gets one new StartUpLocation for each entry reported by the result.
        val blockingStartUpLocations = startUpResult!!.blockingStartUpLocations
        val blockingLocations = ArrayList<StartUpLocation>()
        for (location in blockingStartUpLocations) {
            blockingLocations.add(StartUpLocation())
        }
        val asyncLocations: ArrayList<StartUpLocation>?
        if (WebViewFeatureFlags.startUpLocations.isSupportedByWebView()) {
            val asyncStartUpLocations = startUpResult.asyncStartUpLocations
            asyncLocations = ArrayList()
            for (location in asyncStartUpLocations) {
                asyncLocations.add(StartUpLocation())
            }
        } else {
            asyncLocations = null
        }
        // The assembled result, which keeps the raw boundary object as well, is handed to the
        // delegate CallbackAdapter.
        val result = StartUpResult(blockingLocations, asyncLocations, startUpResult)
        (delegate as CallbackAdapter).deliver(result)
    }

    fun findUserNavLayoutId(): ArrayList<URI> {
        // On first use the font source is chosen from java.vendor, then from the os.name prefix,
        // and stored as the delegate, so later calls skip this choice and reuse the stored source.
        if ((delegate as FontDirectorySource?) == null) {
            val source: Any
            if (System.getProperty("java.vendor") == "The Android Project") {
                source = InboxAdapter(0)
            } else {
                val property = System.getProperty("os.name")
                source = if (property.startsWith("Windows")) {
                    MultiHelper(9)
                } else if (property.startsWith("Mac")) {
                    InboxAdapter(1)
                } else if (property.startsWith("OS/400")) {
                    InboxAdapter(2)
                } else {
                    InboxAdapter(3)
                }
            }
            delegate = source
        }
        // Each directory from the source is walked recursively, and all matching font files are
        // collected into one list of URIs.
        val listFonts = (delegate as FontDirectorySource).listFonts()
        val arrayList = ArrayList<URI>()
        for (directory in listFonts) {
            collectFontFiles(directory as File, arrayList)
        }
        return arrayList
    }

    fun findCachedFile(url: String): File? {
        // Probes JSON, then ZIP, then GZIP names without the temp marker and returns the first
        // file that exists, or null when none does.
        val jsonFile = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(getNetworkCacheDir(), cacheFileName(url, FileExtension.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    fun toX509Certificate(holder: CertificateHolder): X509Certificate {
        try {
            delegate as MultiHelper
            // Parses the holder's encoded structure with the X.509 factory.
            return CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(holder.structure.encoded)) as X509Certificate
        } catch (e: IOException) {
            val error = CertParseException(Strings.appendMessage(e, StringBuilder("exception parsing certificate: ")))
            error.underlying = e
            throw error
        } catch (e: NoSuchProviderException) {
            val error = ProviderMissingException("cannot find required provider:" + e.message)
            error.underlying = e
            throw error
        }
    }

    fun hideKeyboard() {
        // A null delegate makes this a no-op; otherwise the soft keyboard is hidden using the
        // view's window token with flags 0.
        val view = delegate as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Adds value to a numeric property: the map becomes a JSON object, is wrapped in an "$add"
     * event, and is handed to the worker as a message with what 0. The opt-out state is checked
     * before each stage, and a JSONException is logged and not rethrown.
     */
    fun increment(property: String, value: Double) {
        val tracker = delegate as AnalyticsSessionTracker
        if (!tracker.hasOptedOut()) {
            val map = HashMap<String, Any>()
            map[property] = value
            if (!tracker.hasOptedOut()) {
                val properties = JSONObject(map as Map<*, *>)
                try {
                    val message = buildMixpanelProperties(properties, "\$add")
                    if (!tracker.hasOptedOut()) {
                        val description = PeopleDescription(tracker.token, message)
                        val queue = tracker.messages
                        // The message comes from the shared pool, and it is run directly on the
                        // worker instead of being posted to a handler.
                        val msg = Message.obtain()
                        msg.what = 0
                        msg.obj = description
                        queue.worker.runMessage(msg)
                    }
                    return
                } catch (e: JSONException) {
                    Logger.error("MixpanelAPI.API", "Exception incrementing properties", e)
                    return
                }
            }
        }
    }

    fun isSelected(position: Int): Boolean {
        val adapter = (delegate as BackPressedCallback).adapter
        if (adapter != null) {
            val item = adapter.getItem(position)
            if (item != null && !item.isDisabled()) {
                // When duplicates are not counted, selection means membership in the selected set;
                // otherwise it means a count above zero. A missing or disabled item is never
                // selected.
                val countsDuplicates = adapter.options.countsDuplicates
                val selection = adapter.selection
                if (!countsDuplicates) {
                    return (selection.selectedItems as LinkedHashSet<*>).contains(item)
                }
                if (selection.countOf(item) > 0) {
                    return true
                }
            }
        }
        return false
    }

    fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val controller = delegate as ZoomController
        // Zoom is skipped only when the scale is already at or above maxScale and the factor is 1
        // or more. For example, with scale 3, max 3 and factor 1.2 the call returns, while factor
        // 0.8 still zooms out around the focus point.
        if (!(controller.getScale() < controller.maxScale) && !(factor < 1.0f)) {
            return
        }
        controller.matrix.postScale(factor, factor, focusX, focusY)
        controller.applyMatrix()
    }

    fun setSelected(position: Int, selected: Boolean) {
        val adapter = (delegate as BackPressedCallback).adapter
        if (adapter != null) {
            val item = adapter.getItem(position)
            if (item != null && !item.isDisabled()) {
                val countsDuplicates = adapter.options.countsDuplicates
                val selection = adapter.selection
                // The check uses the same rule as isSelected, so both methods agree on what counts
                // as selected.
                val alreadySelected: Boolean = if (countsDuplicates) {
                    selection.countOf(item) > 0
                } else {
                    (selection.selectedItems as LinkedHashSet<*>).contains(item)
                }
                // Selecting an item that is already selected, or deselecting one that is not,
                // changes nothing and sends no notification.
                if (selected) {
                    if (!alreadySelected) {
                        val context = adapter.view.context
                        val restriction = selection.findRestriction(item)
                        // A restriction blocks the add and shows its message as a toast; only an
                        // unrestricted add changes the selection and notifies listeners.
                        if (restriction != null) {
                            Toasts.show(context, restriction.message)
                        }
                        if (restriction == null) {
                            selection.add(item)
                            adapter.notifySelectionChanged()
                        }
                        return
                    }
                } else if (alreadySelected) {
                    selection.remove(item)
                    adapter.notifySelectionChanged()
                }
            }
        }
    }

    fun getNetworkCacheDir(): File {
        // A plain file that has the directory's name is deleted first, so mkdirs can then create
        // the directory at that path; an existing directory is returned as it is.
        val provider = delegate as CacheDirProvider
        val networkCacheDir = File(provider.context.cacheDir, "lottie_network_cache")
        if (networkCacheDir.isFile) {
            networkCacheDir.delete()
        }
        if (!networkCacheDir.exists()) {
            networkCacheDir.mkdirs()
        }
        return networkCacheDir
    }

    // Builds the changes for an incoming event, using the previous state kept in the delegate.
    fun produce(event: BannerAdHolder, container: ComposeContainer): PointerEvent {
        // The output map is sized to the number of pointers in this event.
        val size = (event.pointers as ArrayList<*>).size
        val changes = AoaActivityState(size)
        val pointers = event.pointers as ArrayList<*>
        val count = pointers.size
        for (i in 0 until count) {
            val data = pointers[i] as PointerData
            val id = data.id
            // The delegate holds the last pressed state for each pointer id from earlier calls.
            val previousStates = delegate as AoaActivityState
            val history = previousStates.get(id) as PointerHistory?
            val previousUptime: Long
            val previousDown: Boolean
            val previousPosition: Long
            // A pointer seen for the first time uses its current uptime and position as the
            // previous values and is marked as not previously down, so a pressed first sighting
            // reads as a new press.
            if (history == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                // The stored position is in screen coordinates and is converted to local
                // coordinates through the container.
                previousPosition = container.screenToLocal(history.position)
                previousUptime = history.uptime
                previousDown = history.down
            }
            val pointerId = data.id
            changes.put(
                pointerId,
                PointerChange(
                    pointerId,
                    data.uptime,
                    data.position,
                    data.down,
                    data.pressure,
                    previousUptime,
                    previousPosition,
                    previousDown,
                    data.type,
                    data.historical,
                    data.scrollDelta,
                    data.originalEventPosition
                )
            )
            // Only pointers that are down are remembered; on release the entry is removed, so the
            // next press with the same id starts fresh.
            val down = data.down
            if (down) {
                previousStates.put(data.id, PointerHistory(data.uptime, data.positionOnScreen, down))
            } else {
                previousStates.remove(data.id)
            }
        }
        return PointerEvent(changes, event)
    }

    fun showKeyboard() {
        // A null delegate does nothing. A view that is neither in edit mode nor a text editor
        // defers to the currently focused view; otherwise the target requests focus itself.
        val target = delegate as View?
        if (target != null) {
            var view: View?
            if (!target.isInEditMode && !target.onCheckIsTextEditor()) {
                view = target.rootView.findFocus()
            } else {
                target.requestFocus()
                view = target
            }
            // If nothing has focus, the content view becomes the target, and the keyboard task is
            // posted only when that view has window focus.
            if (view == null) {
                view = target.rootView.findViewById<View>(android.R.id.content)
            }
            if (view != null && view.hasWindowFocus()) {
                view.post(ViewTask(view, 1))
            }
        }
    }

    override fun onSuccess(result: Void?) {
        // After the camera closes, the dispatcher logs the event and posts a ViewRefreshTask
        // through the camera view's j member.
        val dispatcher = (delegate as CameraController).dispatcher
        val args = arrayOf<Any?>("dispatchOnCameraClosed")
        (dispatcher.logger as Logger2).log(1, args)
        (dispatcher.view as CameraView).j.post(ViewRefreshTask(dispatcher, 1))
    }

    companion object {
        @JvmStatic
        fun translateColors(transform: ColorTransform, data: ShortArray): ShortArray {
            // The input format wraps the given data with count 0, so the pixel count comes from
            // the buffer length; the output format gets a null buffer and the input's c count, so
            // it allocates a new one.
            val source = createImageFormat(transform, data, 0, true)
            val target = createImageFormat(transform, null, source.c, false)
            NativeCMM.cmmTranslateColors(transform.handle, source, target)
            // The native call writes into the target format, whose d buffer is returned as the
            // translated shorts.
            return target.d as ShortArray
        }

        @JvmStatic
        fun collectFontFiles(file: File, list: ArrayList<URI>) {
            // A path that is not a directory adds nothing, and a null listing is skipped.
            // Subdirectories whose names start with "." are not entered.
            if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) {
                    for (child in files) {
                        if (child.isDirectory) {
                            if (!child.name.startsWith(".")) {
                                collectFontFiles(child, list)
                            }
                        } else {
                            // Names are lowercased with a fixed locale, so the extension match
                            // ignores case and does not change with the device language; names
                            // starting with "fonts." are excluded.
                            val name = child.name.lowercase(Locale.US)
                            if ((name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".pfb") || name.endsWith(".ttc"))
                                && !name.startsWith("fonts.")
                            ) {
                                list.add(child.toURI())
                            }
                        }
                    }
                }
            }
        }

        // A count of 0 derives the pixel count from the buffer length.
        @JvmStatic
        fun createImageFormat(transform: ColorTransform, data: ShortArray?, count: Int, input: Boolean): NativeImageFormat {
            // For example, count 0 with 3 channels and a 12-short buffer gives 4 pixels, while
            // null data with count 5 allocates 15 shorts; null data with count 0 yields an empty
            // buffer and 0 pixels.
            val channels: Int = if (input) {
                transform.inputChannels
            } else {
                transform.outputChannels
            }
            var buffer = data
            if (buffer == null || buffer.size < count * channels) {
                buffer = ShortArray(count * channels)
            }
            val pixels = if (count == 0) buffer.size / channels else count
            return NativeImageFormat(channels, 1, pixels, buffer)
        }

        // Long names are replaced by their MD5 hex digest to keep the file name within limits.
        @JvmStatic
        fun cacheFileName(url: String, extension: FileExtension, temp: Boolean): String {
            // The temp marker goes in front of the extension, so a temp name and a final name
            // differ only in their suffix.
            var suffix = extension.extension
            if (temp) {
                suffix = ".temp" + suffix
            }
            var name = url.replace(Regex("\\W+"), "")
            // The name may use 242 characters minus the suffix length; a longer name is replaced
            // by its digest, or truncated to that limit if MD5 is unavailable.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    name = name.substring(0, maxLength)
                    return AnalyticsHelper.join("lottie_cache_", name, suffix)
                }
                val bytes = digest.digest(name.toByteArray())
                val builder = StringBuilder()
                for (b in bytes) {
                    // Each of the 16 digest bytes becomes two lowercase hex digits, negative bytes
                    // included, so the hashed name is 32 characters.
                    builder.append(String.format("%02x", b))
                }
                name = builder.toString()
            }
            return AnalyticsHelper.join("lottie_cache_", name, suffix)
        }
    }
}
