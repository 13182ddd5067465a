/*
 * Lets one class take on several unrelated jobs. Each constructor sets a fixed kind and puts
 * role-specific objects in first and second, and sometimes flag. Every method and companion
 * function casts those fields back to the types its role needs, so calling a method meant for one
 * kind on another throws ClassCastException. The listener callbacks read, and sometimes write,
 * flag as per-instance state: onShutdown must set it before onTerminated runs. The two companion
 * functions only work on holders built by the generic constructor, where first is a HashTable and
 * second is an ObjectVector.
 */
package ads.nativeloader

import androidx.lifecycle.N_2
import app.ui.bind.PdfByteSource
import app.ui.bind.PdfDictionary
import app.ui.bind.PdfKey
import app.ui.bind.PdfObject
import app.ui.bind.PdfReader
import app.ui.bind.PdfStream
import app.ui.bind.ShowSelectedEvent
import app.ui.bind.XfaDatasets
import app.ui.bind.XfaNameStack
import app.ui.bind.XfaTemplate
import app.ui.bind.XmlEntityResolver
import callbacks.Callback
import channel.CallStatus
import channel.ChannelEntry
import checks.Checks
import collection.HashTable
import collection.Table
import collection.TableDefaults
import com.google.android.gms.internal.mlkit_common.a_2
import com.hm.admanagerx.AdConfigKey
import com.hm.admanagerx.debugLog
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.ScheduledFuture
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import listeners.NativeAdEventListenerImp
import ads.nativead.NativeAdManager
import org.w3c.dom.Node
import org.xml.sax.SAXException
import requests.LoadRequest
import selection.SelectionInfo
import selection.SelectionSlot
import snapshot.NodeRecord
import snapshot.StateNode
import snapshot.Transactions
import tasks.TransportTask
import text.Strings
import transport.ChannelConnection
import transport.ClientConnection
import transport.Connection
import transport.DispatchTask
import transport.ListenerTask
import transport.TransportListener
import upload.UploadCallback
import upload.UploadEvent
import uploader.EventBatch
import uploadhooks.UploadObserver

/**
 * Shared holder whose role is chosen by [kind]: callback flushing, XFA form reading,
 * selection layout, upload results, transport events, a future holder,
 * native ad loading and request tracking.
 */
class NativeAdLoaderListener : UploadCallback, TransportListener, NativeAdLoadListener {
    /**
     * Set once in a constructor. The dedicated constructors give 0, 1, 2, 3, 4, 5 and 6; the int
     * constructor takes any value but only treats 8 specially. toString branches only on 2 and 8.
     */
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    /**
     * Holds the secondary object for the role, such as the listener, selection info, batch,
     * channel, ad key or request list. For the lock role it holds the stored future.
     */
    @JvmField
    var second: Any? = null

    /**
     * Its meaning depends on kind: XFA was found, start handle, forced exhaustion, shutdown seen,
     * future store blocked, ad publication suppressed, or paused. The two companion functions
     * reset it to false.
     */
    @JvmField
    var flag: Boolean = false

    /**
     * Kind 0 keeps a table and the event listener whose items isPressed scans.
     */
    constructor(table: Table, listener: NativeAdEventListenerImp) {
        kind = 0
        first = table
        second = listener
    }

    /**
     * Does a linear scan of the listener's items and stops at the first PointerState whose id
     * matches through PointerKeys.same. It returns that entry's pressed value, or false when
     * nothing matches or the list is empty. Each item is cast to PointerState, so any other
     * element type throws.
     */
    fun isPressed(pointerId: Long): Boolean {
        val changes = (second as NativeAdEventListenerImp).items as ArrayList<*>
        val size = changes.size
        var i = 0
        var found: Any?
        while (true) {
            if (i >= size) {
                found = null
                break
            }
            found = changes[i]
            if (PointerKeys.same((found as PointerState).id, pointerId)) {
                break
            }
            i++
        }
        val state = found as PointerState?
        if (state != null) {
            return state.pressed
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun clearAndRemove(request: LoadRequest?): Boolean {
        var removed = true
        if (request == null) {
            return true
        }
        val wasTracked = (first as MutableSet<Any?>).remove(request)
        // Both removals always run, because the set removal is done first and the list removal is
        // the left operand. For example, a request held only in the list gives wasTracked false
        // and a list removal of true, so removed stays true.
        if (!(second as ArrayList<Any?>).remove(request) && !wasTracked) {
            removed = false
        }
        if (removed) {
            request.clear()
        }
        return removed
    }

    /** 1 = crossed, 2 = not crossed, 3 = collapsed. */
    fun crossStatus(): Int {
        val info = second as SelectionInfo
        val start = info.rawStartOffset
        val end = info.rawEndOffset
        if (start < end) {
            return 2
        }
        if (start > end) {
            return 1
        }
        return 3
    }

    /**
     * The flag check and the store happen under the lock held in first, so once flag is true no
     * future is recorded. first must be non-null, or !! throws.
     */
    fun setFuture(future: ScheduledFuture<*>?) {
        synchronized(first!!) {
            if (!flag) {
                second = future
            }
        }
    }

    /**
     * Doesn't act on the calling thread. It queues a TransportTask with code 3 that carries the
     * in-use state on the channel's executor.
     */
    override fun onInUse(inUse: Boolean) {
        val connection = first as ClientConnection
        val channel = second as ChannelConnection
        val task = TransportTask(3, channel, connection, inUse)
        channel.executor.execute(task)
    }

    /**
     * Logs at level 2, then sets flag before queuing DispatchTask 16. onTerminated depends on that
     * flag.
     */
    override fun onShutdown(status: CallStatus) {
        val channel = second as ChannelConnection
        channel.channelLog.log(
            2,
            "{0} SHUTDOWN with {1}",
            (first as ClientConnection).getLogId(),
            ChannelConnection.describeStatus(status)
        )
        flag = true
        val task = DispatchTask(16, this, status)
        channel.executor.execute(task)
    }

    override fun onTerminated() {
        // Enforces the call order: termination before shutdown fails here with
        // IllegalStateException.
        Checks.checkState(flag, "transportShutdown() must be called before transportTerminated().")
        val channel = second as ChannelConnection
        val log = channel.channelLog
        val args = arrayOfNulls<Any>(1)
        val connection: Connection = first as ClientConnection
        args[0] = connection.getLogId()
        log.log(2, "{0} Terminated", *args)
        // Drops the connection's entry from the channel registry, keyed by the id of its log id.
        val entry = channel.registry.transports.remove(connection.getLogId().id) as ChannelEntry?
        val task = TransportTask(3, channel, connection, false)
        val executor = channel.executor
        executor.execute(task)
        val iterator = channel.listeners.iterator()
        // Only when the channel has no listeners does it queue ListenerTask code 1 and return
        // normally.
        if (!iterator.hasNext()) {
            executor.execute(ListenerTask(this, 1))
            return
        }
        if (iterator.next() == null) {
            connection.shutdown()
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    /**
     * Clears loadingState first, then logs the error under the NativeAdLoaderX tag. It passes the
     * key, its config, the _failed suffix and the application context to the a_2 helpers.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        val manager = first as NativeAdManager
        manager.loadingState = false
        val adKey = second as AdConfigKey
        adKey.name
        adKey.adConfig.adType
        debugLog(error.toString(), "NativeAdLoaderX")
        val appContext = manager.application
        val builder = StringBuilder()
        a_2.u(adKey, builder, '_')
        a_2.s(adKey.adConfig, builder, "_failed", appContext)
        val nativeAdState: N_2? = manager.nativeAdState
        // The error description reaches nativeAdState only when that holder exists.
        nativeAdState?.k(error.description)
        manager.adAnalyticsTrackerRef.value.trackAdLoadFailed()
    }

    /**
     * Like the failure path, it clears loadingState and passes the key with the _loaded suffix to
     * the a_2 helpers. It then stores the ad on the manager.
     */
    override fun onAdLoaded(nativeAd: NativeAd) {
        val manager = first as NativeAdManager
        manager.loadingState = false
        val builder = StringBuilder()
        val adKey = second as AdConfigKey
        a_2.u(adKey, builder, '_')
        a_2.t(adKey.adConfig, builder, " Ad loaded", "NativeAdLoaderX")
        val appContext = manager.application
        val event = StringBuilder()
        a_2.u(adKey, event, '_')
        a_2.s(adKey.adConfig, event, "_loaded", appContext)
        // Must be assigned before the listener is attached, because that happens through
        // manager.adInstance and not through the nativeAd parameter.
        manager.adInstance = nativeAd
        // When flag is true, the ad is stored and tracked but not handed to liveDataAdInstance.
        if (!flag) {
            val liveDataAdInstance: N_2? = manager.liveDataAdInstance
            liveDataAdInstance?.k(nativeAd)
        }
        manager.adAnalyticsTrackerRef.value.trackAdLoaded()
        // Kind 18 of the event listener gets the same key and manager, so later ad events can find
        // them.
        val nativeAdEventListener = NativeAdEventListenerImp(18, adKey, manager)
        manager.adInstance?.setNativeAdEventListener(nativeAdEventListener)
    }

    /**
     * The default parameter is the success result, and it is written to the batch before anything
     * else.
     */
    override fun onUploadResult(list: ArrayList<*>, default: Boolean) {
        (second as EventBatch).succeeded = default
        // The size is taken up front and is only used for the monitor record on success.
        val size = list.size
        val batch = second as EventBatch
        val settings = batch.settings
        val wasRetried = this.flag
        var i = 0
        val exhausted: Boolean
        // The batch is exhausted when flag is set or attemptCount exceeds maxAttempts. For
        // example, 3 attempts with a maximum of 3 is not exhausted, but 4 is.
        if (!wasRetried && batch.attemptCount <= (second as EventBatch).maxAttempts) {
            exhausted = false
        } else {
            exhausted = true
        }
        if (default) {
            // Whether earlier failures happened is read before the counter is reset, and it is
            // passed to onBatchDone as its last argument.
            val hadFailures = (second as EventBatch).failureCount.get() > 0
            (second as EventBatch).failureCount.set(0)
            val current = second as EventBatch
            if (!list.isEmpty()) {
                // Event ids are added while holding the sentIds lock, so other code that locks the
                // same set sees either none or all of this list.
                synchronized(current.sentIds) {
                    while (i < list.size) {
                        val event = list[i] as UploadEvent
                        current.sentIds.add(event.eventId())
                        i++
                    }
                }
                val scheduler = current.scheduler
                // Sends message 1003 after retryDelay only if one isn't already pending for this
                // batch, so repeated results don't stack messages.
                if (!scheduler.handler.hasMessages(1003, current)) {
                    scheduler.handler.sendMessageDelayed(
                        scheduler.handler.obtainMessage(1003, current),
                        scheduler.settings.retryDelay()
                    )
                }
            }
            val done = second as EventBatch
            done.scheduler.onBatchDone(done, exhausted, true, hadFailures)
        } else {
            (second as EventBatch).failureCount.getAndAdd(1)
            val current = second as EventBatch
            if (!list.isEmpty()) {
                synchronized(current.failedIds) {
                    for (index in 0 until list.size) {
                        val event = list[index] as UploadEvent
                        // Each failed event's attempt count goes up by one before its id is added
                        // to failedIds.
                        event.updateAttempts(event.attempts() + 1)
                        current.failedIds.add(event.eventId())
                    }
                }
                val scheduler = current.scheduler
                // Follows the same duplicate check as the success path, but with message 1004.
                if (!scheduler.handler.hasMessages(1004, current)) {
                    scheduler.handler.sendMessageDelayed(
                        scheduler.handler.obtainMessage(1004, current),
                        scheduler.settings.retryDelay()
                    )
                }
            }
            val done = second as EventBatch
            // A failed result always reports false for both the success and the earlier-failure
            // arguments.
            done.scheduler.onBatchDone(done, exhausted, false, false)
        }
        // The observer may be null. When present, it gets the same list and result after the batch
        // is updated.
        val observer = first as UploadObserver?
        observer?.onUploadResult(list, default)
        if (default) {
            val monitor = (second as EventBatch).monitor
            monitor?.record(2, size)
        }
    }

    /**
     * Kind 2 shows the start-handle flag, the crossing status and the selection info. Kind 8 shows
     * the request count and the paused flag. Every other kind falls back to the default text.
     */
    override fun toString(): String {
        when (kind) {
            2 -> {
                val builder = StringBuilder("SingleSelectionLayout(isStartHandle=").append(flag)
                    .append(", crossed=")
                val status = crossStatus()
                val crossed = when (status) {
                    1 -> "CROSSED"
                    2 -> "NOT_CROSSED"
                    3 -> "COLLAPSED"
                    else -> "null"
                }
                return builder.append(crossed)
                    .append(", info=\n\t").append(second as SelectionInfo).append(')').toString()
            }
            8 -> return Strings.appendLast(
                StringBuilder().append(super.toString()).append("{numRequests=")
                    .append((first as MutableSet<*>).size).append(", isPaused="),
                flag,
                "}"
            )
            else -> return super.toString()
        }
    }

    /**
     * Kind 8 gets a set backed by a WeakHashMap, so its requests can be garbage collected once
     * nothing else refers to them, plus a strong list. Every other kind gets an empty HashTable
     * and a 16-slot callback vector for the companion functions.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                first = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
                second = ArrayList<Any?>()
            }
            else -> {
                val emptyMetadata = TableDefaults.EMPTY_METADATA
                first = HashTable()
                second = ObjectVector(arrayOfNulls<Callback>(16))
            }
        }
    }

    /**
     * Kind 6 serves as the native ad load listener. Passing true for flag stops loaded ads from
     * being posted to live data.
     */
    constructor(manager: NativeAdManager, adKey: AdConfigKey, flag: Boolean) {
        kind = 6
        first = manager
        second = adKey
        this.flag = flag
    }

    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    constructor(reader: PdfReader) {
        kind = 1
        val form = PdfReader.resolve(reader.catalog.get(PdfKey.FORM)) as PdfDictionary?
        val xfa: PdfObject?
        if (form == null) {
            xfa = null
        } else {
            xfa = PdfReader.resolve(form.get(PdfKey.XFA))
        }
        if (xfa == null) {
            flag = false
        } else {
            flag = true
            val stream = ByteArrayOutputStream()
            if (xfa.isArray()) {
                // For example, the array [name, stream, name, stream] reads indexes 1 and 3, and
                // an entry that isn't a PdfStream is skipped.
                val array = xfa as ShowSelectedEvent
                // Entries alternate name/stream; only the streams at odd positions are read.
                var i = 1
                while (i < array.items.size) {
                    val item = PdfReader.resolveRelease(array.getDirect(i))
                    if (item is PdfStream) {
                        val file = item.reader.tokenizer.file
                        val source = PdfByteSource(file)
                        // Each stream reopens the file source and closes it in finally. Errors
                        // from close are swallowed, so the bytes already read are kept.
                        val bytes = try {
                            source.reopen()
                            PdfReader.readStreamBytes(item, source)
                        } finally {
                            try {
                                source.close()
                            } catch (e: Exception) {
                            }
                        }
                        stream.write(bytes)
                    }
                    i += 2
                }
            } else if (xfa is PdfStream) {
                val file = xfa.reader.tokenizer.file
                val source = PdfByteSource(file)
                val bytes = try {
                    source.reopen()
                    PdfReader.readStreamBytes(xfa, source)
                } finally {
                    try {
                        source.close()
                    } catch (e: Exception) {
                    }
                }
                stream.write(bytes)
            }
            stream.close()
            val factory = DocumentBuilderFactory.newInstance()
            factory.isNamespaceAware = true
            val builder = factory.newDocumentBuilder()
            // Entity references in the XFA are resolved through XmlEntityResolver(0) instead of
            // the parser's default lookup.
            builder.setEntityResolver(XmlEntityResolver(0))
            val bytes = stream.toByteArray()
            var root: Node = builder.parse(ByteArrayInputStream(bytes)).firstChild
            // Skips top-level nodes without children, such as processing instructions. If no later
            // sibling has children, root becomes null and this loop throws.
            while (root.childNodes.length == 0) {
                root = root.nextSibling
            }
            var child: Node? = root.firstChild
            while (child != null) {
                if (child.nodeType == Node.ELEMENT_NODE) {
                    val localName = child.localName
                    // The template is only processed and is never stored. Only the last datasets
                    // element is kept in first.
                    if (localName == "template") {
                        val template = XfaTemplate()
                        template.order = ArrayList()
                        template.nodeMap = HashMap()
                        template.stack = XfaNameStack()
                        template.depth = 0
                        template.templateLevel = 0
                        template.nameCounts = HashMap()
                        template.process(child, null)
                    } else if (localName == "datasets") {
                        // Datasets processing starts at the element's first child, while the
                        // template gets the element itself along with a null parent argument.
                        val datasetsRoot = child.firstChild
                        val datasets = XfaDatasets()
                        datasets.order = ArrayList()
                        datasets.nodeMap = HashMap()
                        datasets.stack = XfaNameStack()
                        datasets.depth = 0
                        datasets.nameCounts = HashMap()
                        datasets.process(datasetsRoot)
                        first = datasets
                    }
                }
                child = child.nextSibling
            }
        }
    }

    /**
     * Kind 2 pairs a selection slot with its info. flag marks whether this is the start handle,
     * which toString prints.
     */
    constructor(flag: Boolean, slot: SelectionSlot, info: SelectionInfo) {
        kind = 2
        this.flag = flag
        first = slot
        second = info
    }

    /**
     * Kind 3 reports upload results for one batch. A true flag makes every result count as
     * exhausted.
     */
    constructor(batch: EventBatch, flag: Boolean, observer: UploadObserver?) {
        kind = 3
        second = batch
        this.flag = flag
        first = observer
    }

    /**
     * Kind 4 starts with flag false, so onTerminated fails until onShutdown has run.
     */
    constructor(channel: ChannelConnection, connection: ClientConnection) {
        kind = 4
        second = channel
        flag = false
        first = connection
    }

    /**
     * Kind 5 only holds the lock. second fills in later through setFuture.
     */
    constructor(lock: Any?) {
        kind = 5
        first = lock
    }

    companion object {
        /** Resets the tracked table, then runs and clears the queued callbacks. */
        @JvmStatic
        fun flushCallbacks(listener: NativeAdLoaderListener) {
            (listener.first as HashTable).clear()
            // The table is cleared and flag reset before the callbacks run. Callbacks run in
            // insertion order, and the vector is cleared only after all of them return, so a
            // throwing callback leaves it full.
            var i = 0
            listener.flag = false
            val callbacks = listener.second as ObjectVector
            val size = callbacks.size
            if (size > 0) {
                val content = callbacks.content
                do {
                    (content[i] as Callback).invoke()
                } while (++i < size)
            }
            callbacks.clear()
        }

        /** Stores each tracked node's pending record from its transaction, then resets the state. */
        @JvmStatic
        fun commitNodes(listener: NativeAdLoaderListener) {
            // Walks the table's open-addressing metadata in groups of eight slot bytes, and casts
            // each occupied key to StateNode.
            val table = listener.first as HashTable
            val keys = table.keys
            val metadata = table.metadata
            // last is the index of the final group that gets scanned, which is metadata.size minus
            // 2. An array with fewer than two words means nothing is scanned.
            val last = metadata.size - 2
            if (last >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]
                    // Each metadata byte below 0x80 marks an occupied slot; skip groups with none.
                    if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                        // Gives 8 for every group before the last and 7 for the last. For example,
                        // group 0 with last 2 gives (-2).inv() = 1 and 1 ushr 31 = 0, so the count
                        // is 8. When group equals last, 0.inv() ushr 31 = 1, so the count is 7.
                        val count = 8 - ((group - last).inv() ushr 31)
                        for (slot in 0 until count) {
                            if ((0xffL and word) < 128L) {
                                val node = keys[(group shl 3) + slot] as StateNode
                                // The record comes from the pending table of the node's own
                                // transaction. A node with no pending record stops the commit part
                                // way, and the table is not cleared.
                                val record = (Transactions.of(node).pending as HashTable).get(node) as NodeRecord?
                                if (record == null) {
                                    com.facebook.appevents.i_2.E("committing a node that was not updated in the current transaction")
                                    throw NullPointerException()
                                }
                                node.record = record
                            }
                            // Shifting by one byte brings the next slot's metadata into the low 8
                            // bits.
                            word = word shr 8
                        }
                        if (count != 8) {
                            break
                        }
                    }
                    if (group == last) {
                        break
                    }
                    group++
                }
            }
            // The reset happens only after every node has been committed, and matches the cleanup
            // done by flushCallbacks.
            table.clear()
            listener.flag = false
            (listener.second as ObjectVector).clear()
        }
    }
}
