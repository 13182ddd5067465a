/*
 * Bundles many unrelated callbacks and helpers behind one class whose behaviour depends on an int
 * kind and an untyped payload fixed at construction. Each constructor chooses the payload (a gamma
 * table, a dialog URI, an atomic counter, a map, a big-endian byte buffer, an optional executor
 * and more), and each method casts the payload to the one type it needs, so a method works only on
 * an instance built with that payload. The companion object holds an SVG-style path-data parser
 * that collects numbers in a float buffer kept in a holder's payload. It also holds the PDF
 * watermarking flow: applyAllWatermarks runs a draw pass and then an overlay pass through
 * applyWatermarks. Without an executor, the draw pass calls watermarkPage page by page, which
 * rasterises the page, paints the watermarks and writes the image back over the page.
 */
package app.watermark

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.SparseArray
import android.view.View
import bitmaps.BitmapEncoder
import codec.TextEncoding
import com.akexorcist.localizationactivity.utils.FeatureSuggestionListener
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.example.watermarkk.exceptions.ConvertBytesToBufferedImageException
import com.example.watermarkk.exceptions.ExecutorNotFoundException
import com.example.watermarkk.exceptions.UnsupportedFileTypeException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import common.DataBundle
import common.ImageTypes
import contexts.ContextHolder
import delegate.DelegateImpl
import delegate.PanelState
import device.DeviceInfo
import emoji.EmojiSupport
import emojistate.EmojiLoadCallback
import emojistate.FixedFlagState
import encodables.EncodedElement
import encoders.DataEncoder
import encoders.EncodeOptions
import engine.CaptureEngine
import enums.EnumOrdinals
import features.FeatureActions
import features.FeatureType
import filters.MultiPredicate
import jsonlogic.op.JsonOperatorFunction
import headers.HeaderMetadata
import imageheader.ByteReader
import imaging.DefaultImageConverter
import imaging.ImageConverter
import imaging.WatermarkDrawer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Comparator
import java.util.Locale
import java.util.Objects
import java.util.Optional
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong
import java.util.stream.Collectors
import jobs.JobEntry
import loaders.CachedLoader
import loaders.DataLoader
import loaders.LoaderCache
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceLoader
import looper.LooperHandlers
import mediation.InterstitialAdAdapter
import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuTree
import menu.ShownMenu
import menuhover.MenuHoverListener
import okhttpstream.ClientStreamState
import okhttpstream.HttpClientStream
import omid.DeviceCategorySwitch
import omid.StateJson
import orchestration.JobOrchestrator
import orchestration.OrchestratedJob
import org.json.JSONException
import org.json.JSONObject
import output.OutputDevices
import overlay.OverlayAction
import overlay.OverlayWriter
import pathnodes.FloatParsingTables
import pathnodes.PathArcTo
import pathnodes.PathClose
import pathnodes.PathCurveTo
import pathnodes.PathHorizontalTo
import pathnodes.PathLineTo
import pathnodes.PathMoveTo
import pathnodes.PathQuadTo
import pathnodes.PathReflectiveCurveTo
import pathnodes.PathReflectiveQuadTo
import pathnodes.PathRelativeArcTo
import pathnodes.PathRelativeCurveTo
import pathnodes.PathRelativeHorizontalTo
import pathnodes.PathRelativeLineTo
import pathnodes.PathRelativeMoveTo
import pathnodes.PathRelativeQuadTo
import pathnodes.PathRelativeReflectiveCurveTo
import pathnodes.PathRelativeReflectiveQuadTo
import pathnodes.PathRelativeVerticalTo
import pathnodes.PathVerticalTo
import pdfcos.PdfDictionary
import pdfcos.PdfName
import pdfdoc.PageContentStream
import pdfdoc.PdfDocument2
import pdfedit.PageImageWriter
import pdfimage.PdfImage
import pdfrender.PdfImageRenderer
import pools.ByteArrayPool
import runnables.MenuHoverRunnable
import services.ServiceLocator
import tasks.PageWatermarkTask
import tracing.Tracing
import transport.ClientStreamSink
import viewstate.ViewStateListener
import app.predicate.Binding
import watermarking.PagePredicate
import watermarking.WatermarkPredicate
import watermarkmode.WatermarkMode

/**
 * None of the casts on payload checks kind first, so calling a method on an instance whose payload
 * has another type fails with ClassCastException. Calling it while the payload is still null fails
 * with a NullPointerException or a cast error.
 */
class MultiHolder : PAGInterstitialAdInteractionListener, ClientStreamSink, OnCompleteListener<Any?>,
    FeatureSuggestionListener, MenuCallback, LoaderFactory, DataEncoder, ByteReader, MenuHoverListener {
    /**
     * Set once by every constructor and read by build and toString: kind 19 selects the cached
     * loader in build, and kind 11 makes toString delegate to the stored Field.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable and public. takeStream clears it after handing the stream over, and parsePathData
     * swaps in a larger FloatArray when the argument buffer fills up, so callers must keep the
     * holder rather than the array.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Only stores kind; payload stays null until the public field is assigned, so every
     * payload-casting method fails on such an instance until then.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The only constructor that takes an arbitrary payload. Methods that cast to types no other
     * constructor creates (Resources, DelegateImpl, CascadingPopup, JobEntry, HttpClientStream and
     * others) rely on an instance built here or on later assignment to the field.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    // Builds a 256-entry gamma lookup table.
    constructor(gamma: Double) {
        // The table sits in payload under kind 28. No method shown here reads it, so a caller
        // takes it from the field.
        kind = 28
        payload = IntArray(256)
        // Each entry is round((i/255)^gamma * 255). With gamma 2.0, i = 128 gives (0.50196)^2 *
        // 255 = 64.25, stored as 64. Entries 0 and 255 map to themselves for any positive gamma.
        for (i in 0 until 256) {
            (payload as IntArray)[i] = Math.round(Math.pow(i / 255.0, gamma / 1.0) * 255.0).toInt()
        }
    }

    /**
     * The payload ends up as a Uri built from the action name and the parameters. Which of the two
     * builder calls is used depends on whether the action matches one of the listed dialog names.
     */
    constructor(action: String, parameters: Bundle?) {
        kind = 10
        var params = parameters
        // A null parameters argument is replaced by an empty Bundle, so both builder calls below
        // always receive a Bundle.
        if (params == null) {
            params = Bundle()
        }
        // Collects the b value of every x_2 constant into a list, so the action can be tested for
        // membership by equality with contains.
        val dialogTypes = com.facebook.internal.x_2.values()
        val names = ArrayList<Any?>(dialogTypes.size)
        for (dialogType in dialogTypes) {
            names.add(dialogType.b)
        }
        val uri: Uri
        // A matching action uses the host string "fb.gg" and path /dialog/<action>. Any other
        // action uses G_2.p() and a path prefixed with the value of o.d().
        if (names.contains(action)) {
            uri = com.facebook.internal.G_2.a(String.format("%s", "fb.gg"), "/dialog/$action", params)
        } else {
            uri = com.facebook.internal.G_2.a(
                com.facebook.internal.G_2.p(),
                com.facebook.o.d() + "/dialog/" + action,
                params
            )
        }
        // Stored as the payload under kind 10. The list of names is discarded after the choice.
        payload = uri
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 5, 12, 13, 19 and 26 get dedicated payloads that pair with increment,
        // putValue/buildData, build, and writeBytes/writeInt/writeEncoded. Every other kind,
        // including unlisted values, gets an empty SparseArray with initial capacity 10.
        when (kind) {
            5 -> payload = AtomicLong()
            12 -> payload = LinkedHashMap<String, Any?>()
            13 -> payload = LooperHandlers.create(Looper.getMainLooper())
            19 -> payload = LoaderCache(7)
            26 -> payload = ByteArrayOutputStream()
            else -> payload = SparseArray<Any>(10)
        }
    }

    /**
     * Kind 15 wraps the context in a ContextHolder created with false as its second argument.
     */
    constructor(context: Context) {
        kind = 15
        payload = ContextHolder(context, false)
    }

    /**
     * Kind 22 stores an Optional, which is empty when executor is null. applyWatermarks reads this
     * Optional from the binding's service and runs pages on the calling thread when it is empty.
     */
    constructor(executor: Executor?) {
        kind = 22
        payload = Optional.ofNullable(executor)
    }

    /**
     * A null field throws NullPointerException here, so toString for kind 11 can call
     * field.toString() without a null check.
     */
    constructor(field: Field?) {
        kind = 11
        payload = Objects.requireNonNull(field)
    }

    /**
     * Kind 23 keeps the caller's buffer itself, not a copy, so reads here move the caller's
     * position too.
     */
    constructor(buffer: ByteBuffer) {
        kind = 23
        payload = buffer
        // The byte order only affects multi-byte get calls on the buffer. readUInt8 reads single
        // bytes, and readUInt16 assembles big-endian values by hand.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    /**
     * Closing any submenu is treated as closing its root: the panel is looked up by the root menu,
     * because panels are matched on their top-level menu.
     */
    override fun onCloseMenu(menu: MenuTree, allMenusAreClosing: Boolean) {
        var closedMenu = menu
        val rootMenu = menu.getRootMenu()
        // Compares by identity: the menu is a submenu exactly when getRootMenu returns a different
        // object.
        val isSubMenu = rootMenu !== menu
        if (isSubMenu) {
            closedMenu = rootMenu
        }
        // The payload must be a DelegateImpl. Its panels array may be null, which counts as zero
        // panels, so nothing is closed.
        val delegate = payload as DelegateImpl
        val panels = delegate.panels
        val panelCount = panels?.size ?: 0
        var panel: PanelState? = null
        // Takes the first non-null panel whose menu is the same object as the root. Null slots in
        // the array are skipped.
        for (index in 0 until panelCount) {
            val candidate = panels[index]
            if (candidate != null && candidate.menu === closedMenu) {
                panel = candidate
                break
            }
        }
        if (panel != null) {
            // For a submenu, the panel-closed callback is fired with the root menu first. The
            // panel is then closed with true, whatever allMenusAreClosing says.
            if (isSubMenu) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
                return
            }
            // For a root menu, the caller's allMenusAreClosing flag is passed through unchanged.
            delegate.closePanel(panel, allMenusAreClosing)
        }
    }

    /**
     * Removes only callbacks posted with this menu as token, which is the delayed hover runnable
     * onItemHoverEnter schedules for it.
     */
    override fun onItemHoverExit(menu: MenuTree?, item: MenuEntry?) {
        (payload as CascadingPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Reads two bytes high byte first: bytes 0x12 then 0x34 give 0x1234 = 4660. Kotlin evaluates
     * the left readUInt8 call first, which guarantees that order. With only one byte left, that
     * byte is consumed before EndOfFileException is thrown.
     */
    @Throws(DefaultImageHeaderParser.Reader.EndOfFileException::class)
    override fun readUInt16(): Int {
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    /**
     * Atomic add on the kind-5 AtomicLong, so concurrent callers never lose a count.
     */
    override fun increment() {
        (payload as AtomicLong).getAndAdd(1L)
    }

    /**
     * The payload must be the kind-23 ByteBuffer. Each call consumes one byte.
     */
    @Throws(DefaultImageHeaderParser.Reader.EndOfFileException::class)
    override fun readUInt8(): Short {
        val payload = payload as ByteBuffer
        // With nothing remaining, the exception is thrown before any read, so the position is
        // unchanged.
        if (payload.remaining() < 1) {
            throw DefaultImageHeaderParser.Reader.EndOfFileException()
        }
        // Masking with 0xFF turns the signed byte into 0..255: a stored -1 (0xFF) is returned as
        // 255.
        return (payload.get().toInt() and 0xFF).toShort()
    }

    /**
     * Cancels every pending hover action, then schedules one for the menu that follows the hovered
     * one in the showing list.
     */
    override fun onItemHoverEnter(menu: MenuTree?, item: MenuEntry?) {
        val popup = payload as CascadingPopup
        val handler = popup.subMenuHoverHandler
        // A null token removes every pending callback and message on the handler, not only those
        // of this menu.
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = -1
        // Searches the showing menus by identity for the one holding the hovered menu.
        for (i in 0 until size) {
            if (menu === (showingMenus[i] as ShownMenu).menu) {
                index = i
                break
            }
        }

        // A menu not in the list returns here, after the pending actions have already been
        // cleared.
        if (index == -1) {
            return
        }

        // Moves to the next entry. When the hovered menu is last, nextMenu is null and is still
        // passed to the runnable.
        index++
        val nextMenu: ShownMenu? = if (index < showingMenus.size) showingMenus[index] as ShownMenu else null

        // Run the hover action for the following menu after a short delay.
        val runnable = MenuHoverRunnable(this@MultiHolder, nextMenu, item, menu, 9, false)
        // Example: at uptime 5000 ms the runnable fires at 5200 ms unless onItemHoverExit for the
        // same menu removes it first.
        val uptimeMillis = SystemClock.uptimeMillis() + 200L

        // The menu is used as the token, so onItemHoverExit(menu) can cancel exactly this posting.
        popup.subMenuHoverHandler.postAtTime(runnable, menu, uptimeMillis)
    }

    /**
     * Only kind 19 is handled specially. Every other kind assumes the payload is Resources.
     */
    override fun build(registry: LoaderRegistry): DataLoader {
        return when (kind) {
            // Uses the LoaderCache the kind-19 constructor made. Every loader built from this
            // holder shares that one cache.
            19 -> {
                val cache = payload as LoaderCache
                CachedLoader(cache, 1)
            }
            else -> {
                // Asks the registry for a loader from Uri to AssetFileDescriptor, then wraps it
                // together with the Resources payload.
                val loader = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
                val resources = payload as Resources
                ResourceLoader(resources, loader)
            }
        }
    }

    /**
     * Always returns a JSON state built with four zeros. The only entry added is noOutputDevice,
     * which depends on the device category.
     */
    fun buildStateJson(view: View?): JSONObject {
        var noOutputDevice = false

        val state = StateJson.create(0, 0, 0, 0)

        val uiModeManager = DeviceInfo.uiModeManager
        // Category defaults to 2. It is replaced by OutputDevices.category only when a UI mode
        // manager exists and reports mode type 4.
        var category = 2
        if (uiModeManager != null) {
            val modeType = uiModeManager.currentModeType
            if (modeType != 1 && modeType == 4) {
                category = OutputDevices.category
            }
        }

        // Maps the category's ordinal through the switch table. Only a mapped value of 1 sets
        // noOutputDevice; every other value leaves it false.
        when (DeviceCategorySwitch.MAP[EnumOrdinals.ordinal(category)]) {
            1 -> noOutputDevice = true
            else -> {}
        }
        // If put throws JSONException, the error is logged and the state is still returned,
        // without the noOutputDevice entry.
        try {
            state.put("noOutputDevice", noOutputDevice)
            return state
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
            return state
        }
    }

    /**
     * Only a root menu notifies the window callback. Submenus fall straight through, and the
     * method returns true in every case.
     */
    override fun onOpenSubMenu(menu: MenuTree): Boolean {
        if (menu === menu.getRootMenu()) {
            val delegate = payload as DelegateImpl
            // The callback is reached only with an action bar, a non-null window callback and a
            // delegate that is not yet destroyed.
            if (delegate.hasActionBar) {
                val callback = delegate.window.callback
                if (callback != null && !delegate.destroyed) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    /**
     * Copies the whole input stream into the file and returns true. Any IOException returns false
     * instead of propagating. The input stream is not closed here, so it stays with the caller.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val input = data as InputStream
        val pool = payload as ByteArrayPool
        // Borrows a 65536-byte array from the pool in the payload. The finally block gives it back
        // on every path.
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var fos: OutputStream? = null
        try {
            fos = FileOutputStream(file)
            // read returns -1 only at end of stream. A short read writes just length bytes, so
            // partial chunks are copied exactly.
            while (true) {
                val length = input.read(buffer)
                if (length == -1) {
                    break
                }
                fos.write(buffer, 0, length)
            }
            fos.close()
            return true
        } catch (e: IOException) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for the "StreamEncoder" tag. The method returns false either way.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (_: IOException) {
                }
            }
            // Returning the buffer lets later encode calls reuse the same 64 KiB array instead of
            // allocating a new one.
            pool.put(buffer)
        }
    }

    fun applyAllWatermarks(pdfDocument: PdfDocument2, arrayList: ArrayList<Any?>) {
        // The draw pass runs first, so the overlay pass below writes to pages that the draw pass
        // may already have replaced with a watermarked image.
        applyWatermarks(pdfDocument, arrayList, WatermarkMode.DRAW, Binding(this, 0))
        // Both passes get a Binding made from this holder, with 0 and 1 as the second argument.
        // applyWatermarks' mode-0 branch reads an Optional executor from the binding's service
        // payload.
        applyWatermarks(pdfDocument, arrayList, WatermarkMode.OVERLAY, Binding(this, 1))
        val dictionary = pdfDocument.cosDocument.trailer
        // The flag is set only when the trailer exists and its Encrypt entry resolves to a
        // dictionary. Documents without one are left as they are.
        if (dictionary != null && dictionary.getDictionaryObject(PdfName.ENCRYPT) is PdfDictionary) {
            pdfDocument.removeEncryption = true
        }
    }

    /**
     * The payload must be the kind-12 LinkedHashMap filled through putValue and putAll. The bundle
     * is handed to e_2.D before being returned.
     */
    fun buildData(): DataBundle {
        @Suppress("UNCHECKED_CAST")
        val data = DataBundle(payload as LinkedHashMap<String, Any?>)
        com.bumptech.glide.e_2.D(data)
        return data
    }

    /**
     * A null element fails at the !! operator. That NullPointerException is caught like any other
     * exception and rethrown as RuntimeException.
     */
    fun writeEncoded(element: EncodedElement?) {
        try {
            (payload as ByteArrayOutputStream).write(element!!.encoded)
        } catch (e: Exception) {
            // Checked and unchecked failures both come out as RuntimeException with the original
            // message and cause.
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Forwards the click only when an ad callback has been set. Otherwise the event is dropped.
     */
    override fun onAdClicked() {
        val mediationAdCallback = (payload as InterstitialAdAdapter).adCallback
        mediationAdCallback?.reportAdClicked()
    }

    /**
     * Reports the close to the mediation callback, if one is set.
     */
    override fun onAdDismissed() {
        val ad = payload as InterstitialAdAdapter
        val mediationAdCallback = ad.adCallback
        mediationAdCallback?.onAdClosed()
    }

    /**
     * Reports the opening first and then the impression, and only when a callback is set.
     */
    override fun onAdShowed() {
        val ad = this.payload as InterstitialAdAdapter
        val mediationAdCallback = ad.adCallback
        if (mediationAdCallback != null) {
            mediationAdCallback.onAdOpened()
            ad.adCallback.reportAdImpression()
        }
    }

    /**
     * Settles the job's completion from the task outcome (error, cancelled or result), logging the
     * job name in upper case, then unregisters the job.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception: Exception? = task.exception
        // The error branch logs at level 2, the other two at level 1. Failure is checked before
        // cancellation, so a task with an exception never reaches the cancelled branch.
        if (exception != null) {
            JobOrchestrator.LOG.log(
                2,
                ((payload as JobEntry).job as OrchestratedJob).name.uppercase(Locale.getDefault()),
                "- Finished with ERROR.",
                exception
            )
            val entry = payload as JobEntry
            // The exception goes to the owner's capture engine only when the job asks for it, with
            // false as the last argument. The completion is failed either way.
            if ((entry.job as OrchestratedJob).dispatchExceptions) {
                CaptureEngine.dispatchException(
                    (entry.orchestrator as JobOrchestrator).owner.engine as CaptureEngine,
                    exception,
                    false
                )
            }
            ((payload as JobEntry).job as OrchestratedJob).completion.trySetException(exception)
        } else if (task.isCanceled) {
            // A cancelled task fails the completion with a fresh CancellationException instead of
            // a result.
            JobOrchestrator.LOG.log(
                1,
                ((payload as JobEntry).job as OrchestratedJob).name.uppercase(Locale.getDefault()),
                "- Finished because ABORTED."
            )
            ((payload as JobEntry).job as OrchestratedJob).completion.trySetException(CancellationException())
        } else {
            // Success passes the task's result, which may be null, straight into the completion.
            JobOrchestrator.LOG.log(
                1,
                ((payload as JobEntry).job as OrchestratedJob).name.uppercase(Locale.getDefault()),
                "- Finished."
            )
            ((payload as JobEntry).job as OrchestratedJob).completion.trySetResult(task.result)
        }
        // Removal happens under the orchestrator's lock after the completion is settled, so it
        // runs in all three cases.
        synchronized(((payload as JobEntry).orchestrator as JobOrchestrator).lock) {
            val entry = payload as JobEntry
            JobOrchestrator.removeJob(entry.orchestrator as JobOrchestrator, entry.job as OrchestratedJob)
        }
    }

    /**
     * Only the three listed names start a feature. Any other name returns before the payload is
     * touched.
     */
    override fun onFeatureActionCompleted(featureName: String) {
        val featureType = when (featureName) {
            "OUTSIDE_INTENT" -> FeatureType.INTENT
            "OCR" -> FeatureType.OCR
            "SCAN" -> FeatureType.SCAN
            else -> return
        }

        // The payload must be the HomeActivity. Its launch source and target are passed to the
        // started feature.
        val activity = payload as HomeActivity
        FeatureActions.startFeature(featureType, activity.getLaunchSource(), activity.getLaunchTarget())
    }

    /**
     * Any exception from the write is rethrown as RuntimeException keeping the message and cause.
     */
    fun writeBytes(b: ByteArray?) {
        try {
            (payload as ByteArrayOutputStream).write(b)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Returns a fixed true state when loading has already finished. Otherwise it returns a mutable
     * false state that the registered callback can later change.
     */
    fun emojiLoadedState(): StateValue<Boolean> {
        val emojiSupport = EmojiSupport.get()
        // Only load state 1 takes the fixed path. Every other state registers a callback, even
        // when loading has already failed.
        if (emojiSupport.loadState == 1) {
            return FixedFlagState(true)
        }
        // The same state object is handed to the callback and returned, so the caller sees the
        // callback's later update.
        val state = StateFactory.mutableStateOf(false)
        emojiSupport.registerInitCallback(EmojiLoadCallback(state, this))
        return state
    }

    /**
     * Ownership of the stream moves to the caller: the payload is cleared, so a second call
     * returns null.
     */
    fun takeStream(): InputStream? {
        val stream = payload as InputStream?
        payload = null
        return stream
    }

    /**
     * Skips at most the remaining bytes and returns how many were skipped. Example: 10 remaining
     * and toSkip 25 skips 10 and returns 10.
     */
    override fun skip(toSkip: Long): Long {
        val payload = payload as ByteBuffer
        // The minimum never exceeds remaining(), which is an Int, so the toInt conversion loses
        // nothing for non-negative requests.
        val skipped = Math.min(payload.remaining().toLong(), toSkip).toInt()
        payload.position(payload.position() + skipped)
        return skipped.toLong()
    }

    /**
     * The listener is told state 0 whether or not the view was hidden.
     */
    fun hideView(view: View) {
        // Only a view attached to a parent is set to 8 (View.GONE). A detached view keeps its
        // visibility.
        if (view.parent != null) {
            view.visibility = 8
        }
        (payload as ViewStateListener).onStateChanged(0)
    }

    /**
     * For kind 11 this prints the stored Field. Every other kind uses Object's default
     * class-and-hash text.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> (payload as Field).toString()
            else -> super.toString()
        }
    }

    /**
     * Stores the value in the kind-12 map under key. Accepted values are null, boxed scalars,
     * String, and boxed or primitive arrays of those; primitive arrays are stored boxed.
     */
    fun putValue(value: Any?, key: String) {
        @Suppress("UNCHECKED_CAST")
        val payload = this.payload as LinkedHashMap<String, Any?>
        var globalVal: Any? = value
        // Null is stored as a null entry, which still replaces any earlier value for the key.
        if (value != null) {
            val type = value::class
            // Matching uses the exact runtime class, so Short, Char, lists or nested maps reach
            // the else branch and throw. Example: an IntArray of 1 and 2 is stored as Array<Int>
            // [1, 2].
            when (type) {
                Boolean::class, Byte::class, Int::class, Long::class, Float::class, Double::class, String::class,
                Array<Boolean>::class, Array<Byte>::class, Array<Int>::class, Array<Long>::class,
                Array<Float>::class, Array<Double>::class, Array<String>::class -> {}
                // Primitive arrays are stored as boxed arrays.
                BooleanArray::class -> {
                    val array = value as BooleanArray
                    globalVal = Array(array.size) { i -> array[i] }
                }
                ByteArray::class -> {
                    val array = value as ByteArray
                    globalVal = Array(array.size) { i -> array[i] }
                }
                IntArray::class -> {
                    val array = value as IntArray
                    globalVal = Array(array.size) { i -> array[i] }
                }
                LongArray::class -> {
                    val array = value as LongArray
                    globalVal = Array(array.size) { i -> array[i] }
                }
                FloatArray::class -> {
                    val array = value as FloatArray
                    globalVal = Array(array.size) { i -> array[i] }
                }
                DoubleArray::class -> {
                    val array = value as DoubleArray
                    globalVal = Array(array.size) { i -> array[i] }
                }
                else -> throw IllegalArgumentException("Key $key has invalid type $type")
            }
        }
        // A repeated key overwrites the value. LinkedHashMap keeps the key's first insertion
        // position on overwrite.
        payload[key] = globalVal
    }

    /**
     * Entries are stored in the HashMap's iteration order. An invalid value throws partway
     * through, leaving the entries already processed in the map.
     */
    fun putAll(values: HashMap<String, Any?>) {
        for ((key, value) in values.entries) {
            putValue(value, key)
        }
    }

    /**
     * Writes the int as four bytes, most significant first. 0x01020304 becomes 01 02 03 04, and
     * 258 becomes 00 00 01 02.
     */
    fun writeInt(value: Int) {
        val payload = payload as ByteArrayOutputStream
        // ushr moves each byte into the low eight bits. The stream's write(int) keeps only those
        // bits, so the byte conversion does not change what is written.
        payload.write(value.ushr(24).toByte().toInt())
        payload.write(value.ushr(16).toByte().toInt())
        payload.write(value.ushr(8).toByte().toInt())
        payload.write(value.toByte().toInt())
    }

    /**
     * Builds the request label from the method's full name and then marks the stream ready with
     * the headers.
     */
    fun writeHeaders(headers: HeaderMetadata, payloadBytes: ByteArray?) {
        Tracing.startTask()

        // The payload must be an HttpClientStream, and the method's fullName must be a String or
        // the cast fails.
        var label = "/" + ((payload as HttpClientStream).method.fullName as String)
        // With payload bytes, the stream switches to GET and the bytes travel Base64-encoded in
        // the query: bytes 1, 2, 3 give "/name?AQID".
        if (payloadBytes != null) {
            (payload as HttpClientStream).useGet = true
            label = label + "?" + TextEncoding.BASE64.encode(payloadBytes)
        }

        // streamReady runs while holding the state's lock, so it cannot interleave with other code
        // that holds the same lock.
        synchronized((payload as HttpClientStream).state.lock) {
            ClientStreamState.streamReady(
                (payload as HttpClientStream).state,
                headers,
                label
            )
        }
    }

    companion object {

        /**
         * Turns SVG-style path data into a list of path-command objects. holder.payload must
         * already hold a FloatArray with at least one slot, which serves as the argument buffer
         * reused for every command.
         */
        @JvmStatic
        fun parsePathData(
            holder: MultiHolder,
            pathData: String
        ): ArrayList<Any> {
            // Commands are appended in text order. A command letter whose numbers do not fill a
            // single group adds nothing.
            val commands = ArrayList<Any>()

            // end shrinks past trailing blanks, so every scan below stops at end rather than at
            // the string length.
            var end = pathData.length
            var index = 0
            // Skip leading and trailing whitespace and control characters.
            while (index < end && pathData[index] <= ' ') {
                index++
            }
            while (end > index && pathData[end - 1] <= ' ') {
                end--
            }

            // count is the number of arguments collected for the current command. It is reset only
            // for commands other than z.
            var count = 0

            // Each pass handles one command letter plus its numbers. Any characters before the
            // first letter are skipped by the search below.
            while (index < end) {
                var command = '\u0000'
                var next = index
                // Find the next command letter; 'e' belongs to number exponents.
                while (true) {
                    // next always points one past the character under test, which is where number
                    // parsing starts once a letter is found.
                    next = index + 1
                    command = pathData[index]
                    val lowerCase = command.code or 0x20
                    // Setting bit 0x20 folds the case, and the product is not positive only within
                    // 'a'..'z'. For 'M' (77 -> 109): (109-122)*(109-97) = -156, a letter. For '5'
                    // (53): (-69)*(-44) > 0, not a letter.
                    if ((lowerCase - 'z'.code) * (lowerCase - 'a'.code) <= 0 && lowerCase != 'e'.code) {
                        break
                    }
                    // Reaching end without a letter sets command to zero, which ends the outer
                    // loop because index becomes end.
                    if (next >= end) {
                        command = '\u0000'
                        break
                    }
                    index = next
                }
                // The zero character signals that no further command exists.
                if (command != '\u0000') {
                    // Close commands take no numbers, so the argument buffer is left alone for z
                    // and Z.
                    if ((command.code or 0x20) != 'z'.code) {
                        count = 0
                        while (true) {
                            // Blanks before a number are skipped one at a time. Commas are skipped
                            // after each number instead.
                            if (next < end && pathData[next] <= ' ') {
                                next++
                                continue
                            }
                            // Parsed float packed as (end index << 32) | raw float bits; NaN means no number.
                            val packed: Long = run parse@{
                                // Example "M10,20": at index 1 the parser reads "10" and packs end
                                // index 3 with the bits of 10.0f. At the end of the text it packs
                                // next with NaN.
                                if (next == end) {
                                    return@parse (next.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var ch = pathData[next]
                                // A leading '-' must be followed by a digit or '.'. Otherwise NaN
                                // is returned with the position past the '-', so that '-' is
                                // consumed.
                                val negative = ch == '-'
                                val digitsStart: Int
                                if (negative) {
                                    digitsStart = next + 1
                                    if (digitsStart == end) {
                                        return@parse (digitsStart.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                    ch = pathData[digitsStart]
                                    if ((ch - '0') !in 0..9 && ch != '.') {
                                        return@parse (digitsStart.toLong() shl 32) or
                                            (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                } else {
                                    digitsStart = next
                                }
                                // Bounds checks against the full length let the loops read one
                                // character past end without going past the string, and read a
                                // zero character after the string.
                                val fullLength = pathData.length
                                var signBits = 0L
                                var intEnd = digitsStart
                                var mantissa = 0L
                                // Accumulates integer digits into mantissa. More than 19 digits
                                // can overflow the Long; the check on digitCount further down
                                // handles that.
                                while (intEnd != end) {
                                    val digit = ch - '0'
                                    if (digit !in 0..9) {
                                        break
                                    }
                                    mantissa = mantissa * 10L + digit
                                    ch = if (++intEnd < fullLength) pathData[intEnd] else '\u0000'
                                }
                                // Counts integer digits only. Fraction digits are added once the
                                // fraction is read.
                                var digitCount = intEnd - digitsStart
                                val fractionStart: Int
                                var fractionEnd: Int
                                var exponent: Int
                                // A fraction is read only when a '.' follows the integer part.
                                // Without it, the exponent starts at zero.
                                if (intEnd != end && ch == '.') {
                                    fractionStart = intEnd + 1
                                    fractionEnd = fractionStart
                                    // Four fraction digits at a time, one char per 16 bits.
                                    while (end - fractionEnd >= 4) {
                                        // Packs four consecutive characters into one Long, one per
                                        // 16-bit lane. The check runs only while four characters
                                        // remain before end.
                                        val chunk = pathData[fractionEnd].code.toLong() or
                                            (pathData[fractionEnd + 1].code.toLong() shl 16) or
                                            (pathData[fractionEnd + 2].code.toLong() shl 32) or
                                            (pathData[fractionEnd + 3].code.toLong() shl 48)
                                        val shifted = chunk - 13511005043687472L
                                        // The combined test and multiply gives the chunk's
                                        // four-digit value. A negative result stops the block
                                        // loop, and the one-at-a-time loop below carries on from
                                        // the same position.
                                        val fourDigits = if ((((chunk + 19703549022044230L) or shifted) and
                                                0x7f007f007f007fL.inv()) != 0L
                                        ) {
                                            -1
                                        } else {
                                            ((shifted * 281475406208040961L) ushr 48).toInt()
                                        }
                                        if (fourDigits < 0) {
                                            break
                                        }
                                        // Shifting by four decimal places makes the block act like
                                        // four single-digit steps: mantissa 12 then "3456" gives
                                        // 123456.
                                        mantissa = mantissa * 10000L + fourDigits
                                        fractionEnd += 4
                                    }
                                    var fractionChar = if (fractionEnd < fullLength) pathData[fractionEnd] else '\u0000'
                                    while (fractionEnd != end) {
                                        val digit = fractionChar - '0'
                                        if (digit !in 0..9) {
                                            break
                                        }
                                        mantissa = mantissa * 10L + digit
                                        fractionChar = if (++fractionEnd < fullLength) pathData[fractionEnd] else '\u0000'
                                    }
                                    // The exponent is minus the number of fraction digits. Example
                                    // "1.25": mantissa 125, exponent 2-4 = -2.
                                    exponent = fractionStart - fractionEnd
                                    // Subtracting the negative exponent adds the fraction digits:
                                    // "1.25" gives digitCount 1+2 = 3.
                                    digitCount -= exponent
                                    ch = fractionChar
                                } else {
                                    fractionStart = intEnd
                                    fractionEnd = fractionStart
                                    exponent = 0
                                }
                                // No digits at all, as in "." or "-.", yields NaN. The packed
                                // position still moves past the dot.
                                if (digitCount == 0) {
                                    return@parse (fractionEnd.toLong() shl 32) or
                                        (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                }
                                var numberEnd: Int
                                var explicitExponent: Int
                                // The exponent marker may be 'e' or 'E'. An 'e' with no digits
                                // after it is consumed and leaves the exponent unchanged, so "3e"
                                // reads as 3.
                                if ((ch.code or 0x20) == 'e'.code) {
                                    numberEnd = fractionEnd + 1
                                    val signChar = if (numberEnd < fullLength) pathData[numberEnd] else '\u0000'
                                    val negativeExponent = signChar == '-'
                                    // A sign right after the marker is skipped, and only '-'
                                    // negates the exponent.
                                    if (negativeExponent || signChar == '+') {
                                        numberEnd = fractionEnd + 2
                                    }
                                    var exponentChar = if (numberEnd < fullLength) pathData[numberEnd].code else 0
                                    explicitExponent = 0
                                    while (numberEnd != end) {
                                        exponentChar -= 48
                                        if (exponentChar !in 0..9) {
                                            break
                                        }
                                        // Accumulation stops once the value reaches 1024 while
                                        // further digits are still consumed, so "1e99999" stops at
                                        // 9999 and Int never overflows.
                                        if (explicitExponent < 1024) {
                                            explicitExponent = explicitExponent * 10 + exponentChar
                                        }
                                        exponentChar = if (++numberEnd < fullLength) pathData[numberEnd].code else 0
                                    }
                                    if (negativeExponent) {
                                        explicitExponent = -explicitExponent
                                    }
                                    // Example "2.5e-3": fraction exponent -1 plus explicit -3
                                    // gives -4 with mantissa 25.
                                    exponent += explicitExponent
                                } else {
                                    numberEnd = fractionEnd
                                    explicitExponent = 0
                                }
                                // Set when the mantissa is rebuilt from only the leading digits.
                                // That rules out the exact fast path below.
                                var truncated = false
                                // More than 19 significant digits may have overflowed the Long
                                // mantissa, so the count is first corrected for leading zeros.
                                if (digitCount > 19) {
                                    // Leading zeros do not count as significant digits.
                                    var skipChar = pathData[digitsStart]
                                    var skipIndex = digitsStart
                                    // Each leading '0' lowers digitCount, and dots are passed
                                    // over, so "0.000123" does not count its leading zeros as
                                    // significant.
                                    while (numberEnd != end && (skipChar == '0' || skipChar == '.')) {
                                        if (skipChar == '0') {
                                            digitCount--
                                        }
                                        skipChar = if (++skipIndex < fullLength) pathData[skipIndex] else '\u0000'
                                    }
                                    // Still too many digits, so the mantissa is rebuilt from the
                                    // text, stopping once it reaches 10^18.
                                    if (digitCount > 19) {
                                        var digitChar = pathData[digitsStart].code
                                        mantissa = 0L
                                        var intIndex = digitsStart
                                        // Integer digits are taken first. Example: 25 integer
                                        // digits stop after 19, when the mantissa first reaches
                                        // 10^18.
                                        while (intIndex != intEnd &&
                                            java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0
                                        ) {
                                            digitChar -= 48
                                            mantissa = mantissa * 10L + digitChar
                                            intIndex++
                                            digitChar = if (intIndex < fullLength) pathData[intIndex].code else 0
                                        }
                                        // If the integer part alone filled the mantissa, the
                                        // dropped integer digits become the exponent: 25 - 19 = 6,
                                        // plus any explicit exponent.
                                        if (java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) >= 0) {
                                            exponent = intEnd - intIndex + explicitExponent
                                        } else {
                                            var fractionDigit = pathData[fractionStart].code
                                            var fractionIndex = fractionStart
                                            while (fractionIndex != fractionEnd &&
                                                java.lang.Long.compareUnsigned(mantissa, 1000000000000000000L) < 0
                                            ) {
                                                fractionDigit -= 48
                                                mantissa = mantissa * 10L + fractionDigit
                                                fractionIndex++
                                                fractionDigit =
                                                    if (fractionIndex < fullLength) pathData[fractionIndex].code else 0
                                            }
                                            // Otherwise fraction digits fill the rest, and the
                                            // exponent is minus the number of fraction digits
                                            // used, plus the explicit exponent.
                                            exponent = fractionStart - fractionIndex + explicitExponent
                                        }
                                        truncated = true
                                    }
                                }
                                // Taken only for exponents -10 through 10, a mantissa no larger
                                // than 16777216, and no truncation. Example "1.25": 125 divided by
                                // POWERS_OF_TEN[2].
                                if (-10 <= exponent && exponent < 11 && !truncated &&
                                    java.lang.Long.compareUnsigned(mantissa, 16777216L) <= 0
                                ) {
                                    // Exact fast path: small mantissa and small power of ten.
                                    val powersOfTen = FloatParsingTables.POWERS_OF_TEN
                                    // A negative exponent divides by the table entry at -exponent.
                                    // Zero or positive multiplies by the entry at exponent.
                                    var result = if (exponent < 0) {
                                        mantissa.toFloat() / powersOfTen[-exponent]
                                    } else {
                                        mantissa.toFloat() * powersOfTen[exponent]
                                    }
                                    if (negative) {
                                        result = -result
                                    }
                                    return@parse (numberEnd.toLong() shl 32) or
                                        (result.toRawBits().toLong() and 0xffffffffL)
                                }
                                // A zero mantissa with any exponent yields a zero of the parsed
                                // sign, so "-0e50" gives -0.0f.
                                if (mantissa == 0L) {
                                    val zero = if (negative) -0.0f else 0.0f
                                    return@parse (numberEnd.toLong() shl 32) or
                                        (zero.toRawBits().toLong() and 0xffffffffL)
                                }
                                // Outside exponents -126 to 127, the platform parser below is used
                                // instead.
                                if (-126 <= exponent && exponent < 128) {
                                    // 64x64 multiplication with the tabulated power of ten, then rounding.
                                    val factor = FloatParsingTables.MANTISSAS[exponent + 325]
                                    // Shifting out the leading zeros puts the mantissa's top set
                                    // bit at bit 63, and binaryShift later accounts for that
                                    // shift.
                                    val leadingZeros = java.lang.Long.numberOfLeadingZeros(mantissa)
                                    val normalized = mantissa shl leadingZeros
                                    val low = normalized and 0xffffffffL
                                    val high = normalized ushr 32
                                    val factorLow = factor and 0xffffffffL
                                    val factorHigh = factor ushr 32
                                    val cross = factorHigh * low
                                    // Assembles the upper 64 bits of the 128-bit product from
                                    // 32-bit halves. The low-half products contribute only through
                                    // their carries.
                                    val product = high * factorHigh +
                                        ((high * factorLow + ((low * factorLow) ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                                        (cross ushr 32)
                                    // Depending on the product's top bit, shifting by 9 or 10
                                    // leaves at most 54 significant bits, and binaryShift gains
                                    // one when the top bit was clear.
                                    val upperBit = (product ushr 63).toInt()
                                    val shiftedProduct = product ushr (upperBit + 9)
                                    var binaryShift = leadingZeros + (upperBit xor 1)
                                    val lowBits = product and 0x1ffL
                                    // Dropped bits that are all ones, or all zeros while the kept
                                    // bits end in binary 01, skip rounding here and fall through
                                    // to the platform parser.
                                    if (lowBits != 511L && (lowBits != 0L || (shiftedProduct and 3L) != 1L)) {
                                        var rounded = (shiftedProduct + 1L) ushr 1
                                        // When rounding carries up to 9007199254740992, the value
                                        // is reset to 4503599627370496 and binaryShift drops by
                                        // one, keeping the significand in range.
                                        if (rounded >= 9007199254740992L) {
                                            binaryShift--
                                            rounded = 4503599627370496L
                                        }
                                        // Clears bit 52, which IEEE 754 doubles leave implicit, so
                                        // only the 52 stored fraction bits remain.
                                        val fraction = rounded and 0x10000000000000L.inv()
                                        // Combines the decimal exponent (times 217706, shifted
                                        // right 16), the constants 1024 and 63, and binaryShift.
                                        val biasedExponent = ((exponent * 217706L) shr 16) + 1024 + 63 - binaryShift
                                        // Only biased exponents 1 through 2046 form a normal
                                        // double here. Anything else goes to the platform parser.
                                        if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                                            val bits = fraction or (biasedExponent shl 52)
                                            if (negative) {
                                                signBits = Long.MIN_VALUE
                                            }
                                            // The double is assembled with the sign in bit 63 and
                                            // then narrowed to Float.
                                            val result = java.lang.Double.longBitsToDouble(bits or signBits).toFloat()
                                            return@parse (numberEnd.toLong() shl 32) or
                                                (result.toRawBits().toLong() and 0xffffffffL)
                                        }
                                    }
                                }
                                // Fall back to the platform parser.
                                val parsed = pathData.substring(next, numberEnd).toFloat()
                                (numberEnd.toLong() shl 32) or (parsed.toRawBits().toLong() and 0xffffffffL)
                            }
                            // The upper 32 bits give where parsing stopped, and next continues
                            // from there.
                            next = (packed ushr 32).toInt()
                            val value = Float.fromBits((packed and 0xffffffffL).toInt())
                            // NaN values are not stored. Storing writes at count and grows the
                            // buffer right away when it fills, so a free slot always exists for
                            // the next write.
                            if (!value.isNaN()) {
                                val args = holder.payload as FloatArray
                                val newCount = count + 1
                                args[count] = value
                                // Example: size 4 and count 3 writes slot 3, then newCount 4
                                // triggers a copy into an 8-slot array set on the holder.
                                if (newCount >= args.size) {
                                    val grown = FloatArray(newCount * 2)
                                    holder.payload = grown
                                    args.copyInto(grown, 0, 0, args.size)
                                }
                                count = newCount
                            }
                            // Any number of commas after a number is skipped, so "1,,2" yields two
                            // arguments.
                            while (next < end && pathData[next] == ',') {
                                next++
                            }
                            // A NaN result means the next character starts no number. For "M10
                            // 20L30 40" the parse at 'L' returns NaN without moving, so the loop
                            // ends and 'L' is found next.
                            if (next >= end || value.isNaN()) {
                                break
                            }
                        }
                    }

                    // Reads the buffer again because it may have been replaced during growth. Only
                    // the first count slots belong to this command.
                    val args = holder.payload as FloatArray

                    // Lower-case letters build relative commands and upper-case letters absolute
                    // ones, as in SVG path data.
                    when (command) {
                        'z', 'Z' -> commands.add(PathClose.INSTANCE)

                        'm' -> {
                            // A move needs at least two numbers. Example: count 5 adds move(0,1)
                            // and line(2,3), and the fifth number is ignored.
                            val last = count - 2
                            if (last >= 0) {
                                commands.add(PathRelativeMoveTo(args[0], args[1]))
                                // Pairs after the first become line commands, which is how
                                // repeated coordinates after a move are read.
                                for (step in 2..last step 2) {
                                    commands.add(PathRelativeLineTo(args[step], args[step + 1]))
                                }
                            }
                        }

                        'M' -> {
                            val last = count - 2
                            if (last >= 0) {
                                commands.add(PathMoveTo(args[0], args[1]))
                                for (step in 2..last step 2) {
                                    commands.add(PathLineTo(args[step], args[step + 1]))
                                }
                            }
                        }

                        'l' -> {
                            // Groups that are not complete are dropped: count 1 gives the empty
                            // range 0..-1, and count 3 adds a single line.
                            for (step in 0..count - 2 step 2) {
                                commands.add(PathRelativeLineTo(args[step], args[step + 1]))
                            }
                        }

                        'L' -> {
                            for (step in 0..count - 2 step 2) {
                                commands.add(PathLineTo(args[step], args[step + 1]))
                            }
                        }

                        'h' -> {
                            // One command per number, so "h 5 6" adds two horizontal steps.
                            for (step in 0..count - 1) {
                                commands.add(PathRelativeHorizontalTo(args[step]))
                            }
                        }

                        'H' -> {
                            for (step in 0..count - 1) {
                                commands.add(PathHorizontalTo(args[step]))
                            }
                        }

                        'v' -> {
                            for (step in 0..count - 1) {
                                commands.add(PathRelativeVerticalTo(args[step]))
                            }
                        }

                        'V' -> {
                            for (step in 0..count - 1) {
                                commands.add(PathVerticalTo(args[step]))
                            }
                        }

                        'c' -> {
                            // Curves take six numbers each. Seven numbers give one curve, and the
                            // seventh is ignored.
                            for (step in 0..count - 6 step 6) {
                                commands.add(
                                    PathRelativeCurveTo(
                                        args[step], args[step + 1], args[step + 2],
                                        args[step + 3], args[step + 4], args[step + 5]
                                    )
                                )
                            }
                        }

                        'C' -> {
                            for (step in 0..count - 6 step 6) {
                                commands.add(
                                    PathCurveTo(
                                        args[step], args[step + 1], args[step + 2],
                                        args[step + 3], args[step + 4], args[step + 5]
                                    )
                                )
                            }
                        }

                        's' -> {
                            // Smooth curves and quadratics take groups of four, and leftover
                            // numbers are ignored.
                            for (step in 0..count - 4 step 4) {
                                commands.add(
                                    PathRelativeReflectiveCurveTo(
                                        args[step], args[step + 1], args[step + 2], args[step + 3]
                                    )
                                )
                            }
                        }

                        'S' -> {
                            for (step in 0..count - 4 step 4) {
                                commands.add(
                                    PathReflectiveCurveTo(args[step], args[step + 1], args[step + 2], args[step + 3])
                                )
                            }
                        }

                        'q' -> {
                            for (step in 0..count - 4 step 4) {
                                commands.add(
                                    PathRelativeQuadTo(args[step], args[step + 1], args[step + 2], args[step + 3])
                                )
                            }
                        }

                        'Q' -> {
                            for (step in 0..count - 4 step 4) {
                                commands.add(PathQuadTo(args[step], args[step + 1], args[step + 2], args[step + 3]))
                            }
                        }

                        't' -> {
                            for (step in 0..count - 2 step 2) {
                                commands.add(PathRelativeReflectiveQuadTo(args[step], args[step + 1]))
                            }
                        }

                        'T' -> {
                            for (step in 0..count - 2 step 2) {
                                commands.add(PathReflectiveQuadTo(args[step], args[step + 1]))
                            }
                        }

                        'a' -> {
                            // Arcs take groups of seven. Numbers 4 and 5 become flags through
                            // Float.compare, so any value other than +0.0, including -0.0, counts
                            // as true.
                            for (step in 0..count - 7 step 7) {
                                commands.add(
                                    PathRelativeArcTo(
                                        args[step], args[step + 1], args[step + 2],
                                        java.lang.Float.compare(args[step + 3], 0.0f) != 0,
                                        java.lang.Float.compare(args[step + 4], 0.0f) != 0,
                                        args[step + 5], args[step + 6]
                                    )
                                )
                            }
                        }

                        'A' -> {
                            for (step in 0..count - 7 step 7) {
                                commands.add(
                                    PathArcTo(
                                        args[step], args[step + 1], args[step + 2],
                                        java.lang.Float.compare(args[step + 3], 0.0f) != 0,
                                        java.lang.Float.compare(args[step + 4], 0.0f) != 0,
                                        args[step + 5], args[step + 6]
                                    )
                                )
                            }
                        }

                        else -> {
                            // Any other letter, such as 'x' or 'B', aborts the whole parse, and
                            // the commands collected so far are discarded.
                            throw IllegalArgumentException("Unknown command for: $command")
                        }
                    }

                    // Resumes at the character after the last number, which is either the next
                    // command letter or end.
                    index = next
                } else {
                    // Reached only when no letter was found, and then next equals end, so the loop
                    // finishes.
                    index = next
                }
            }
            return commands
        }

        /**
         * Filters the watermark list for this document and mode, then applies what remains either
         * by rasterised drawing or by writing directly into page content, depending on the
         * binding's mode.
         */
        @JvmStatic
        fun applyWatermarks(
            pdfDocument: PdfDocument2,
            watermarksInfo: ArrayList<Any?>,
            drawMode: WatermarkMode,
            imageRenderer: Binding
        ) {
            // Keeps only entries that pass all three predicates, one built from the document and
            // one from drawMode. The caller's list is not modified.
            val filteredWatermarks = watermarksInfo.stream()
                .filter(MultiPredicate(3))
                .filter(WatermarkPredicate(pdfDocument, 0))
                .filter(WatermarkPredicate(drawMode, 1))
                .collect(Collectors.toList())

            // When nothing survives the filters, the document is left untouched.
            if (filteredWatermarks.isNotEmpty()) {
                // Mode 0 is the path applyAllWatermarks requests with Binding(this, 0). Every
                // other mode writes overlays into the page content.
                when (imageRenderer.mode) {
                    0 -> {
                        val service = imageRenderer.service
                        val pageCount = pdfDocument.getNumberOfPages()
                        val executor = service.payload as Optional<*>
                        // With no executor, pages run one after another on the calling thread. An
                        // IOException on one page is logged with its page number and the rest
                        // still run.
                        if (!executor.isPresent) {
                            for (page in 0 until pageCount) {
                                try {
                                    // Other exception types are not caught, so they stop the loop
                                    // and leave the remaining pages unprocessed.
                                    watermarkPage(pdfDocument, page, filteredWatermarks)
                                } catch (e: IOException) {
                                    Log.e(
                                        "WatermarkPdfService",
                                        String.format("An error occurred during watermarking on page number %d", page),
                                        e
                                    )
                                }
                            }
                        } else {
                            if (!executor.isPresent) {
                                Log.e("WatermarkPdfService", "An empty executor")
                                throw ExecutorNotFoundException()
                            }
                            // One task per page on the supplied executor.
                            val futures = ArrayList<CompletableFuture<Void>>()
                            // One PageWatermarkTask per page, all submitted to the same executor
                            // and all sharing the same document and filtered list.
                            for (page in 0 until pageCount) {
                                futures.add(
                                    CompletableFuture.runAsync(
                                        PageWatermarkTask(page, 1, service, pdfDocument, filteredWatermarks),
                                        executor.get() as Executor
                                    )
                                )
                            }
                            // join blocks until every page task has finished. If any task failed,
                            // join throws CompletionException after they complete.
                            CompletableFuture.allOf(*futures.toTypedArray()).join()
                        }
                    }
                    else -> {
                        val overlayWriter = ServiceLocator.INSTANCE.get(OverlayWriter::class.java) as OverlayWriter
                        val pageCount = pdfDocument.getNumberOfPages()
                        for (page in 0 until pageCount) {
                            // Each page gets only the watermarks its PagePredicate accepts. Pages
                            // with none are skipped without opening a content stream.
                            val pageWatermarks = filteredWatermarks.stream()
                                .filter(PagePredicate(page))
                                .collect(Collectors.toList())
                            if (pageWatermarks.isNotEmpty()) {
                                val pdfPage = pdfDocument.getPage(page)
                                // use closes the content stream after all overlays are written,
                                // including when one of them throws.
                                PageContentStream(pdfDocument, pdfPage, 2, true, true).use { stream ->
                                    pageWatermarks.forEach(OverlayAction(stream, pdfDocument, pdfPage))
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Rasterises one page at a resolution chosen by its watermarks, paints them on the bitmap,
         * and draws the result back over the page's whole media box.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun watermarkPage(pdfDocument: PdfDocument2, pageNumber: Int, watermarksInfo: List<Any?>) {
            val services = ServiceLocator.INSTANCE
            val pageEditorFactory = services.get(PageImageWriter::class.java) as PageImageWriter
            // Only watermarks meant for this page are kept. With none left, the page is not
            // touched.
            val watermarks = watermarksInfo
                .stream()
                .filter(PagePredicate(pageNumber))
                .collect(Collectors.toList())
            if (watermarks.isNotEmpty()) {
                val pdfPage = pdfDocument.getPage(pageNumber)
                // The lowest value the mapper yields wins: watermarks asking for 150 and 300 give
                // 150.
                @Suppress("UNCHECKED_CAST")
                val dpi = watermarks.stream()
                    .map(JsonOperatorFunction(5) as java.util.function.Function<Any?, Float>)
                    .min(Comparator.naturalOrder())
                    .orElse(300.0f)
                // PDF pages measure 72 points per inch, so 150 dpi renders at scale 150/72, about
                // 2.08.
                val renderedPage = PdfImageRenderer(pdfDocument).renderPage(dpi / 72.0f, pageNumber, 3)

                val imageConverter = services.get(ImageConverter::class.java) as ImageConverter
                // The rendered page is first encoded as JPEG. Null or empty output skips the
                // detection and drawing steps below.
                var imageBytes = BitmapEncoder.toBytes(renderedPage, "JPEG")
                // The type is detected from the encoded bytes, and the painted bitmap is later
                // re-encoded in that detected type.
                if (imageBytes != null && imageBytes.isNotEmpty()) {
                    // Detect the image type from the first 12 bytes.
                    val imageType: String = try {
                        ByteArrayInputStream(imageBytes).use { bis ->
                            val header = ByteArray(12)
                            var offset = 0
                            // Reads until 12 bytes or end of data. With only 5 bytes the remaining
                            // 7 header bytes stay zero.
                            while (offset < 12) {
                                val read = bis.read(header, offset, 12 - offset)
                                if (read == -1) break
                                offset += read
                            }
                            ImageTypes.detect(header)
                        }
                    } catch (e: IOException) {
                        throw UnsupportedFileTypeException("Unable to detect image type from byte[]")
                    }

                    // Upper-casing with Locale.ROOT keeps the lookup independent of the device
                    // language.
                    val writerExists = DefaultImageConverter.SUPPORTED_TYPES.contains(imageType.uppercase(Locale.ROOT))
                    if (!writerExists) {
                        throw UnsupportedFileTypeException("No writer found for $imageType")
                    }

                    // A null from the decoder becomes ConvertBytesToBufferedImageException instead
                    // of a later NullPointerException.
                    var bitmap: Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                        ?: throw ConvertBytesToBufferedImageException("Failed to decode image into a Bitmap")

                    // Canvas can only draw into a mutable bitmap. An immutable one is copied as
                    // ARGB_8888 and recycled at once to free its pixels.
                    if (!bitmap.isMutable) {
                        val m = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                        bitmap.recycle()
                        bitmap = m
                    }

                    // Every watermark for this page is drawn onto the same canvas in list order,
                    // so later ones paint over earlier ones.
                    val canvas = Canvas(bitmap)
                    watermarks.forEach(WatermarkDrawer(canvas, bitmap))
                    // The watermarked bitmap replaces the original bytes, and those are what get
                    // embedded below.
                    imageBytes = BitmapEncoder.toBytes(bitmap, imageType)
                }
                // The embedded image is placed at the media box's lower-left corner and stretched
                // to its width and height: a box of 0,0,612,792 yields a 612 by 792 image at the
                // origin.
                val image = PdfImage.fromBytes(pdfDocument, imageBytes, "watermarked")
                val x = pdfPage.getMediaBox().getLowerLeftX()
                val y = pdfPage.getMediaBox().getLowerLeftY()
                val width = pdfPage.getMediaBox().getWidth()
                val height = pdfPage.getMediaBox().getHeight()
                // prepareStream runs on the stream before drawImage, and use closes the stream
                // even if drawing throws.
                PageContentStream(pdfDocument, pdfPage, 1, false, false).use { stream ->
                    PageImageWriter.prepareStream(stream, pdfPage)
                    stream.drawImage(image, x, y, width, height)
                }
            }
        }
    }
}
