/*
 * Wraps many unrelated behaviours in one class: a constructor sets the integer kind and the two
 * untyped slots, primary and secondary, and the methods that fit that setup read them back. Its
 * roles include caching serializers and registering polymorphic subclasses, mapping a PDF file
 * read-only, holding a lock file, and decoding charstring bytes onto an operand stack. It also
 * forwards network, reactive and camera events, builds signature verifiers, binds a progress
 * layout and walks a node tree to notify position listeners. Most methods cast primary or
 * secondary to the type they need, so calling a method on an instance built for another kind fails
 * with a cast or null error. A few methods, such as onSubscribe, onError, getContainerView,
 * finalize and toString, branch on kind; the rest ignore it.
 */
@file:Suppress("UNCHECKED_CAST")

package app.camera.support

import adhost.AdHost
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import ui.AnimatorCallback
import app.ads2.MultiRoleHolder
import app.ads2.SignatureVerifier
import app.billing.remoteconfig.RemoteConfigManager
import app.dispatch.TaskRunnable
import app.pdf.afm.CharCommand
import app.pdf.afm.CharStringReader
import app.serializers.SerializerHolder
import app.serializers.SerializerResolver
import asn1.AlgorithmId
import binding.RootBinding
import bitmaps.BitmapHolder
import bitmaps.BitmapWriter
import buffers.BufferCleanAction
import callbacks.NoArgCallback
import callbacks.SingleArgCallback
import certs.CertificateHolder
import collection.NodeVector
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.FacebookException
import com.facebook.internal.I_2
import com.facebook.login.A_2
import com.facebook.login.C_2
import com.facebook.login.q_2
import com.hm.admanagerx.RevenueCatControlModel
import com.lowagie.text.pdf.PdfException
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraView
import disposables.Cancelable
import disposal.CancelableHelper
import encoding.ResourceWriter
import encoding.WriteOptions
import frames.PreviewFrame
import io.reactivex.functions.Consumer
import geometry.Matrix3
import gestures.FocusGesture
import http.HttpCall
import http.HttpCallback
import http.HttpErrors
import iteration.IterableHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.spi.AbstractInterruptibleChannel
import java.security.AccessController
import java.security.PublicKey
import java.security.Signature
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import listeners.AnimationEndListener
import modifier.ModifierNode
import net.NetCall
import net.NetCallback
import net.NetResponse
import node.DelegatingNode
import node.NodeUtils
import node.PositionListenerNode
import node.TreeNode
import observers.ReferenceObserver
import oids.AlgorithmOids
import operators.DoOnSuccessOperator
import org.bouncycastle.operator.OperatorCreationException
import pools.BitmapRecycler
import reactive.CompletionObserver
import reactive.ResultObserver
import reflection.ClassRef
import reflectutil.ClassRefs
import resources.ImageResource
import serial.Serializer
import serialerrors.SerialRegistrationException
import serialmodule.ModuleBuilder
import signing.DualSignatureVerifier
import signing.SignatureFactory
import sizes.StreamSize
import tuples.ValuePair
import verification.Verifier
import verification.VerifierProvider
import verifiers.VerifierBuilder
import androidx.viewbinding.ViewBindings

class KindTaggedAdapter : NetCallback, SerializerResolver, AdHost, RootBinding, I_2, VerifierProvider,
    ResourceWriter, CompletionObserver, ResultObserver {
    /**
     * Set once by a constructor and read only by methods that branch on it; for example, 20
     * reroutes onSubscribe and onError, and 2 makes finalize release the mapped file.
     */
    @JvmField
    val kind: Int
    @JvmField
    var primary: Any? = null // Can be ViewDataBinding or Activity
    @JvmField
    var secondary: Any? = null // Can be view or model

    /**
     * Stores both slots as given; callers choose the kind and must pass objects of the types that
     * the matching methods cast to.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // Same as the three-argument form, but with the two values in swapped order.
    constructor(kind: Int, secondaryValue: Any?, primaryValue: Any?, fromBuilder: Boolean)
    {
        this.kind = kind
        this.secondary = secondaryValue
        this.primary = primaryValue
    }

    /**
     * Only secondary is filled here; primary stays null.
     */
    constructor(nativeObject: Any?, kind: Int) {
        this.kind = kind
        this.secondary = nativeObject
    }

    // kind 6: polymorphic subclass registrations for one base class
    constructor(baseClass: ClassRef) {
        this.kind = 6
        primary = baseClass
        // registerSubclass fills this list in call order, and registerPolymorphicSerializers reads
        // it with primary as the shared base class.
        secondary = ArrayList<Any>()
    }

    // kind 8: fade animator
    constructor(reversed: Boolean) {
        this.kind = 8
        // The animator is created here, but listeners are added only in createAnimator; reversed
        // runs the value from 1 down to 0, otherwise it runs from 0 up to 1.
        primary = if (reversed)
            ValueAnimator.ofFloat(1.0f, 0.0f)
        else ValueAnimator.ofFloat(0.0f, 1.0f)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 15 leaves primary null; every other kind gets an empty NodeVector backed by 16 null
        // slots.
        when (this.kind) {
            15 -> Unit
            else -> primary = NodeVector(arrayOfNulls<TreeNode>(16))
        }
    }

    // kind 5: serializer cache filled by the compute callback
    constructor(compute: SingleArgCallback) {
        this.kind = 5
        primary = compute
        // Keyed by Java class with SerializerHolder values, so lookups for the same class share
        // one entry; see get.
        secondary = ConcurrentHashMap<Any, Any>()
    }

    // kind 0: camera callbacks
    constructor(d: CameraView) {
        kind = 0
        secondary = d
        // The logger is tagged with this class's simple name and is used by the camera dispatch
        // methods below.
        primary = DevLogger.forTag(KindTaggedAdapter::class.java.simpleName)
    }

    // kind 22: lock file path; any other kind: read-only mapping of a PDF file
    constructor(inFileName: String, kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                // The path is only derived here and nothing is opened until lockFile runs; for
                // example, "cache/db" becomes "cache/db.lck".
                primary = inFileName + ".lck"
            }
            else -> {
                primary = null
                secondary = null
                val channel = FileInputStream(inFileName).channel
                val mode = FileChannel.MapMode.READ_ONLY
                // A MappedByteBuffer is indexed by Int and FileChannel.map rejects regions larger
                // than Int.MAX_VALUE bytes, so larger files are refused up front with the size in
                // the message.
                if (channel.size() > 2147483647L) {
                    throw PdfException("The PDF file is too large. Max 2GB. Size: " + channel.size())
                }
                // The channel goes into secondary and the mapped buffer into primary;
                // releaseBuffer later frees both from those slots.
                secondary = channel
                val buffer = channel.map(mode, 0L, channel.size())
                primary = buffer
                // load asks the system to bring the whole mapped file into memory now rather than
                // on first access.
                buffer.load()
            }
        }
    }

    companion object {
        @JvmStatic
        fun bindViews(view: View): KindTaggedAdapter {
            // id tracks which lookup failed: it starts at the ProgressBar id and moves to the
            // TextView id only once the ProgressBar is found, so the exception below names the
            // first view that is missing.
            var id = 2131363455
            if (ViewBindings.findChildViewById(view, 2131363455) as ProgressBar? != null) {
                id = 2131364013
                val watchProgressPercent = ViewBindings.findChildViewById(view, 2131364013) as TextView?
                if (watchProgressPercent != null) {
                    // Kind 12: the root view, cast to LinearLayout, goes in primary and the
                    // TextView goes in secondary.
                    return KindTaggedAdapter(12, view as LinearLayout, watchProgressPercent)
                }
            }
            // Reached only when one of the two lookups returned null; the id is turned into its
            // resource name for the message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Notifies the global-position listeners (kind bit 0x100) of this node, then recurses into the children.
        @JvmStatic
        fun dispatchNodeTree(node: TreeNode) {
            val layoutState = node.layoutDelegate
            val state = layoutState.state
            var index = 0
            // The node's own modifier chain is visited only when all of these conditions hold;
            // either way, the pending flag is cleared and the children are still visited below.
            if (state == 5 && !layoutState.layoutPending && !layoutState.measurePending && !node.deactivated && node.isAttached()) {
                val chain = node.nodes
                // The head's aggregate set covers the whole chain, so when bit 0x100 is absent
                // there, the chain is skipped without walking it.
                if ((chain.head.`getAggregateChildKindSet$ui_release`() and 0x100) != 0) {
                    var entry: ModifierNode? = chain.head
                    while (entry != null) {
                        if ((entry.`getKindSet$ui_release`() and 0x100) != 0) {
                            var current: ModifierNode? = entry
                            var pending: NodeVector? = null
                            // Walks one entry, and through delegates every node beneath it that
                            // carries bit 0x100, using pending as an explicit stack instead of
                            // recursion.
                            while (current != null) {
                                if (current is PositionListenerNode) {
                                    // 256 equals 0x100, the same kind bit tested throughout this
                                    // walk.
                                    current.onPositioned(NodeUtils.requireCoordinator(current, 256))
                                } else if ((current.`getKindSet$ui_release`() and 0x100) != 0 && current is DelegatingNode) {
                                    var child: ModifierNode? = current.delegate
                                    var matches = 0
                                    while (child != null) {
                                        if ((child.`getKindSet$ui_release`() and 0x100) != 0) {
                                            // The first matching delegate replaces current
                                            // directly. From the second match on, current (if
                                            // still set) and each further match are pushed onto
                                            // pending, which is created with 16 slots on first
                                            // need.
                                            if (++matches == 1) {
                                                current = child
                                            } else {
                                                if (pending == null) {
                                                    pending = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (current != null) {
                                                    pending.add(current)
                                                    current = null
                                                }
                                                pending.add(child)
                                            }
                                        }
                                        child = child.`getChild$ui_release`()
                                    }
                                    // With exactly one match, current already points at that
                                    // delegate, so the loop continues without popping; with zero
                                    // or several matches, the next node comes from pending.
                                    if (matches == 1) {
                                        continue
                                    }
                                }
                                // Yields null once pending is empty or was never created, which
                                // ends the walk for this entry.
                                current = NodeUtils.popOrNull(pending)
                            }
                        }
                        // When no later node in the chain carries bit 0x100, the rest of the chain
                        // is not walked.
                        if ((entry.`getAggregateChildKindSet$ui_release`() and 0x100) == 0) {
                            break
                        }
                        entry = entry.`getChild$ui_release`()
                    }
                }
            }
            // Cleared whether or not any listener was notified.
            node.positionDispatchPending = false
            val children = node.childNodes()
            val size = children.size
            if (size > 0) {
                val items = children.items
                do {
                    // Recursion depth equals the tree depth; the do-while runs only after size was
                    // found to be positive.
                    dispatchNodeTree(items[index] as TreeNode)
                } while (++index < size)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun evaluateDivision(stack: ArrayList<Any>): Int {
            // Takes the top of the stack: a plain Int is returned as is; otherwise it must be the
            // two-byte command 12 12, whose two operands beneath it are divided.
            val top = stack.removeAt(stack.size - 1)
            if (top is Int) {
                return top
            }
            val command = top as CharCommand
            val cmd = command.key.values
            if (cmd[0] != 12 || cmd[1] != 12) {
                throw IOException("Unexpected char string command: " + command.key)
            }
            // div
            val b = stack.removeAt(stack.size - 1) as Int
            // The divisor is popped first, so a stack ending 7, 2, div gives 7 / 2 = 3 with
            // integer truncation, and all three items are removed.
            return (stack.removeAt(stack.size - 1) as Int) / b
        }
    }

    fun setCardPadding(
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        paddingBottom: Int
    ) {
        // Stores the four arguments in card.e, then passes CardView.a each argument added to the
        // matching side of card.d; for example, a left of 8 with card.d.left of 4 passes 12.
        val card = this.secondary as CardView
        card.e.set(paddingLeft, paddingTop, paddingRight, paddingBottom)
        val currentPadding = card.d
        CardView.a(
            card,
            paddingLeft + currentPadding.left,
            paddingTop + currentPadding.top,
            paddingRight + currentPadding.right,
            paddingBottom + currentPadding.bottom
        )
    }

    /**
     * Appends without checking for duplicates; conflicts surface only when
     * registerPolymorphicSerializers runs.
     */
    fun registerSubclass(
        subclass: ClassRef,
        serializer: Serializer
    ) {
        (this.secondary as ArrayList<Any>).add(ValuePair(subclass, serializer))
    }

    override fun onSubscribe(subscription: Cancelable) {
        when (this.kind) {
            // Kind 20 hands the subscription to CancelableHelper.setOnce with the
            // ReferenceObserver in primary; other kinds forward it to the ResultObserver in
            // primary.
            20 -> CancelableHelper.setOnce(primary as ReferenceObserver, subscription)
            else -> (primary as ResultObserver).onSubscribe(subscription)
        }
    }

    @Throws(OperatorCreationException::class)
    override fun getVerifier(algorithmId: AlgorithmId): Verifier {
        // Alternate-algorithm ids bypass the dual-signature logic below and go straight to the
        // builder's alternate verifier.
        val alternate = algorithmId.algorithm.matches(AlgorithmOids.ALTERNATE_ALGORITHM)
        val builder = secondary as VerifierBuilder
        val key = primary as PublicKey
        if (alternate) {
            return VerifierBuilder.createAlternateVerifier(builder, algorithmId, key)
        }
        val signature: Signature = builder.createSignature(algorithmId, key)
        var rawSignature: Signature?
        try {
            // The second, raw verification signature is optional: if the factory returns null, or
            // anything here throws (including initVerify), it is dropped and the single-signature
            // verifier is used.
            rawSignature = (builder.signatureFactory as SignatureFactory).createVerificationSignature(algorithmId)
            if (rawSignature != null) {
                rawSignature.initVerify(key)
            }
        } catch (e: Exception) {
            rawSignature = null
        }
        if (rawSignature != null) {
            // Both signatures are used together only when the raw one was created and initialised.
            return DualSignatureVerifier(signature, rawSignature)
        }
        return SignatureVerifier(signature)
    }

    override fun getContainerView(): View {
        return when (this.kind) {
            // Kind 11 expects a FrameLayout; kind 10 and any other kind expect a LinearLayout.
            10 -> primary as LinearLayout
            11 -> primary as FrameLayout
            else -> primary as LinearLayout
        }
    }

    override fun getActivity(): Activity = (primary as MultiRoleHolder).activity as LocalizationActivity

    override fun isActivityAlive(): Boolean {
        val holder = primary as MultiRoleHolder
        // Alive means neither finishing nor destroyed; both checks read the same holder activity.
        return !(holder.activity as LocalizationActivity).isFinishing && !(holder.activity as LocalizationActivity).isDestroyed
    }

    /**
     * A fresh model is built on every call from the paywall entry of the current remote config;
     * nothing is cached here.
     */
    override fun getBalance(): RevenueCatControlModel = RevenueCatControlModel()
        .fetchRevenueCatControlData((secondary as RemoteConfigManager).currentConfig().mainRevenueCatPaywall)

    @Throws(Throwable::class)
    fun finalize() {
        when (this.kind) {
            // Only kind 2 releases a mapped buffer and channel when the object is finalized; other
            // kinds do nothing.
            2 -> releaseBuffer()
        }
    }

    override fun get(key: ClassRef): Serializer? {
        val cache = secondary as ConcurrentHashMap<Any, Any>
        val javaClass = ClassRefs.toJavaClass(key)
        // Keys by the Java class rather than by the ClassRef, so distinct ClassRef objects for one
        // class share a cache entry.
        var entry = cache[javaClass]
        if (entry == null) {
            // The compute result is wrapped even when it is null, because ConcurrentHashMap cannot
            // store null values; the holder lets a null serializer be cached too.
            entry = SerializerHolder((primary as SingleArgCallback).invoke(key) as Serializer?)
            // Under a race, two threads may both compute, but putIfAbsent keeps the first stored
            // holder and the other thread adopts it, so every caller returns the same entry.
            val existing = cache.putIfAbsent(javaClass, entry)
            if (existing != null) {
                entry = existing
            }
        }
        return (entry as SerializerHolder).serializer
    }

    // Runs the pending action once and forgets it.
    override fun runPendingAction() {
        val holder = primary as MultiRoleHolder
        // The slot is cleared before the action runs, so the action will not run a second time if
        // it throws or calls back into this method.
        val action = holder.pendingAction as NoArgCallback?
        holder.pendingAction = null
        if (action != null) {
            action.invoke()
        }
    }

    override fun hasAssociatedCertificate(): Boolean {
        return false
    }

    override fun encode(data: Any, file: File, options: WriteOptions): Boolean {
        val resource = data as ImageResource
        // The drawable's bitmap is paired with the recycler from primary, and the writer in
        // secondary encodes it to the file; the writer's result is returned unchanged.
        val holder = BitmapHolder((resource.get() as BitmapDrawable).bitmap, primary as BitmapRecycler)
        return (secondary as BitmapWriter).encode(holder, file, options)
    }

    override fun getEncodeStrategy(options: WriteOptions): Int {
        return 2
    }

    override fun l(extras: Bundle?, exception: FacebookException?) {
        val handler: A_2 = primary as C_2
        handler.r(secondary as q_2, extras, exception)
    }

    override fun getAssociatedCertificate(): CertificateHolder? {
        return null
    }

    fun createAnimator(): ValueAnimator {
        val listener = secondary as AnimationEndListener?
        val animator = primary as ValueAnimator
        // The callback is attached only when a listener was placed in secondary; the kind 8
        // constructor leaves secondary null, so it must be set before this call for the listener
        // to fire.
        if (listener != null) {
            animator.addListener(
                AnimatorCallback(
                    this,
                    10,
                )
            )
        }
        // Returns the same animator instance held in primary on each call.
        return animator
    }

    /**
     * Forwards to secondary regardless of kind.
     */
    override fun onComplete() {
        (secondary as CompletionObserver).onComplete()
    }

    override fun onError(e: Throwable) {
        when (this.kind) {
            // Kind 20 reports errors to the CompletionObserver in secondary; other kinds use the
            // ResultObserver in primary, mirroring onSubscribe.
            20 -> (secondary as CompletionObserver).onError(e)
            else -> (primary as ResultObserver).onError(e)
        }
    }

    override fun onFailure(call: NetCall, e: IOException) {
        try {
            (primary as HttpCallback).onCallFailure(secondary as HttpCall, e)
        } catch (t: Throwable) {
            // Exceptions from the callback are not propagated: throwIfFatal sees them first, and
            // anything it lets through is only printed.
            HttpErrors.throwIfFatal(t)
            t.printStackTrace()
        }
    }

    override fun onResponse(call: NetCall, response: NetResponse) {
        val callback = primary as HttpCallback
        val httpCall = secondary as HttpCall
        val result = try {
            // Parsing happens before the success callback; a parse failure is reported through
            // onCallFailure and the method returns, so onCallResponse never sees a failed parse.
            httpCall.parseResponse(response)
        } catch (t: Throwable) {
            HttpErrors.throwIfFatal(t)
            try {
                callback.onCallFailure(httpCall, t)
            } catch (t1: Throwable) {
                HttpErrors.throwIfFatal(t1)
                t1.printStackTrace()
            }
            return
        }
        try {
            // Errors thrown by the success callback itself are handled as in onFailure and are not
            // turned into a failure callback.
            callback.onCallResponse(httpCall, result)
        } catch (t: Throwable) {
            HttpErrors.throwIfFatal(t)
            t.printStackTrace()
        }
    }

    override fun onSuccess(value: Any) {
        val observer = primary as ResultObserver
        // The side-effect action runs before the value is passed on; if it throws, the observer
        // gets onError instead and onSuccess is skipped.
        try {
            ((secondary as DoOnSuccessOperator).action as Consumer<Any>).accept(value)
        } catch (t: Throwable) {
            com.bumptech.glide.d_2.x0(t)
            observer.onError(t)
            return
        }
        observer.onSuccess(value)
    }

    override fun clearPendingAction() {
        (primary as MultiRoleHolder).pendingAction = null
    }

    fun registerPolymorphicSerializers(
        builder: ModuleBuilder
    ) {
        // Each pair added by registerSubclass is written into two per-base-class maps of the
        // builder, concrete class to serializer and serial name to serializer, and the two maps
        // are kept in step.
        for (pair in secondary as ArrayList<ValuePair>) {
            val concreteClass = pair.first as ClassRef
            val actualSerializer = pair.second as Serializer
            val baseClass = primary as ClassRef
            val name: String = actualSerializer.descriptor.serialName()
            val byClass = builder.serializersByClass as HashMap<Any?, Any?>
            // The inner maps for the base class are created on first use in both builder maps.
            var classEntry = byClass[baseClass]
            if (classEntry == null) {
                classEntry = HashMap<Any?, Any?>()
                byClass[baseClass] = classEntry
            }
            val baseClassSerializers = classEntry as MutableMap<Any?, Any?>
            val previous = baseClassSerializers[concreteClass] as Serializer?
            val byName = builder.serializersByName as HashMap<Any?, Any?>
            var nameEntry = byName[baseClass]
            if (nameEntry == null) {
                nameEntry = HashMap<Any?, Any?>()
                byName[baseClass] = nameEntry
            }
            val polyBase2Serializers = nameEntry as MutableMap<Any?, Any?>
            if (previous != null) {
                // Registering a class again with the same serializer is allowed; a different
                // serializer for an already registered class is rejected.
                if (previous != actualSerializer) {
                    throw SerialRegistrationException(
                        "Serializer for " + concreteClass + " already registered in the scope of " + baseClass
                    )
                }
                // Removes the old name entry so that the re-registration below does not collide
                // with itself in the name check.
                polyBase2Serializers.remove(previous.descriptor.serialName())
            }
            // A different class already holding this serial name is an error; for example, Circle
            // and Square under one base with serializers both named "circle" fail on the second
            // one.
            val previousSerializer = polyBase2Serializers[name] as Serializer?
            if (previousSerializer != null) {
                val registered = byClass[baseClass]!! as Map<*, *>
                // Searches the by-class map for the entry whose value is that same serializer
                // object, so the message can name the conflicting class; if none is found, the
                // message shows null.
                val iterator = (IterableHelper.wrap(registered.entries as Iterable<*>).source as Iterable<*>).iterator()
                var match: Any? = null
                do {
                    if (!iterator.hasNext()) {
                        match = null
                        break
                    }
                    match = iterator.next()
                } while ((match as Map.Entry<*, *>).value !== previousSerializer)
                val conflictingEntry = match as Map.Entry<*, *>?
                throw IllegalArgumentException(
                    "Multiple polymorphic serializers for base class '" + baseClass + "' have the same serial name " +
                            "'" + name + "': '" + concreteClass + "' and '" + conflictingEntry + "'"
                )
            }
            // Both maps are updated only after every check above has passed, so a thrown error
            // leaves this pair unregistered.
            baseClassSerializers[concreteClass] = actualSerializer
            polyBase2Serializers[name] = actualSerializer
        }
    }

    // PdfBox
    @Suppress("DEPRECATION")
    @Throws(IOException::class)
    fun releaseBuffer() {
        // For a direct buffer, a cleaning action with flag 1 is tried first and, if it reports
        // false, one with flag 0.
        val buffer: ByteBuffer? = primary as MappedByteBuffer?
        if (buffer != null && buffer.isDirect && !(AccessController.doPrivileged(BufferCleanAction(buffer, 1)) as Boolean)) {
            AccessController.doPrivileged(BufferCleanAction(buffer, 0)) as Boolean
        }
        // Both slots are nulled after release, so a second call, such as from finalize after an
        // explicit release, finds nothing to free.
        primary = null

        val channel: AbstractInterruptibleChannel? = secondary as FileChannel?

        if (channel != null) {
            channel.close()
        }
        secondary = null
    }

    // CameraView

    fun dispatchError(e: CameraException) {
        (primary as DevLogger).log(1, "dispatchError", e)
        (secondary as CameraView).j.post(TaskRunnable(14, this, e, false))
    }

    fun dispatchFrame(frame: PreviewFrame) {
        // Frame validity is checked before anything reads from the frame.
        frame.ensureValid()
        val camera = secondary as CameraView
        (primary as DevLogger).log(0, "dispatchFrame:", frame.time, "processors:", camera.s.size)
        // When camera.s is empty, the frame is released at once instead of being passed on through
        // camera.k.
        if (camera.s.isEmpty()) {
            frame.release()
            return
        }
        camera.k.execute(TaskRunnable(13, this, frame, false))
    }

    override fun toString(): String {
        when (this.kind) {
            18 -> {
                val matrix = primary as Matrix3?
                var s = "[ "
                if (matrix != null) {
                    // Kind 18 prints the nine matrix values in order, then appends the matrix's
                    // own toString, e.g. "[ 1.0 0.0 … 1.0 ] " followed by it; with a null matrix
                    // the result is "[ ] null".
                    for (i in 0 until 9) {
                        s = s + (primary as Matrix3).values[i] + " "
                    }
                }
                return s + "] " + (primary as Matrix3?)
            }
        }
        return super.toString()
    }

    /**
     * Logs on the calling thread, then posts a FocusEndTask with the gesture, success flag and
     * point through camera.j.
     */
    fun dispatchFocusEnd(gesture: FocusGesture?, success: Boolean, point: PointF?) {
        (primary as DevLogger).log(1, "dispatchOnFocusEnd", gesture, success, point)
        (secondary as CameraView).j.post(FocusEndTask(this, success, gesture, point))
    }

    @Throws(IOException::class)
    fun lockFile() {
        val filePath = primary as String
        // A call made while a channel is held does nothing, so the lock is taken at most once
        // until secondary is cleared.
        if ((secondary as FileChannel?) == null) {
            try {
                val file = File(filePath)
                // Missing parent directories are created first, since FileOutputStream cannot
                // create them.
                val parentFile = file.parentFile
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                // Opening the stream creates the file or truncates an existing one.
                val channel = FileOutputStream(file).channel
                secondary = channel
                if (channel != null) {
                    // FileChannel.lock takes an exclusive lock on the whole file and blocks until
                    // it is granted.
                    channel.lock()
                }
            } catch (t: Throwable) {
                // On any failure, a channel that was already opened is closed and secondary is
                // reset, so a later call can try again from scratch.
                val channel: AbstractInterruptibleChannel? = secondary as FileChannel?
                if (channel != null) {
                    channel.close()
                }
                secondary = null
                // The original failure is kept as the cause.
                throw IllegalStateException("Unable to lock file: '" + filePath + "'.", t)
            }
        }
    }

    fun onPreviewStreamSizeChanged() {
        val camera = secondary as CameraView
        val streamSize: StreamSize = camera.o.l(3)
            ?: throw RuntimeException("Preview stream size should not be null here.")
        // Compares the new size with camera.p using equals; an equal size only logs and returns,
        // and only a changed size posts CallbackTask tagged 2 through camera.j.
        val unchanged = streamSize == camera.p
        val logger = primary as DevLogger
        if (unchanged) {
            logger.log(1, "onCameraPreviewStreamSizeChanged:",
                "swallowing because the preview size has not changed.", streamSize)
            return
        }
        logger.log(1, "onCameraPreviewStreamSizeChanged: posting a requestLayout call.",
            "Preview stream size:", streamSize)
        camera.j.post(CallbackTask(this, 2))
    }

    @Throws(IOException::class)
    fun executeCharString(
        bytes: ByteArray,
        subrs: ArrayList<Any>,
        stack: ArrayList<Any>
    ) {

        // Reads the bytes left to right and pushes decoded numbers and commands onto stack, which
        // the caller owns and which nested subroutine calls share.
        val reader = CharStringReader(bytes)
        while (reader.position < reader.bytes.size) {
            val b0 = reader.readUnsigned()
            // primary and secondary hold the font and glyph names, which are used only in log
            // messages.
            val fontName = primary as String
            val glyphName = secondary as String

            if (b0 == 10) {
                // callsubr
                val operand = stack.removeAt(stack.size - 1)
                // The non-integer operand has already been popped, so the call is skipped without
                // restoring it.
                if (operand !is Int) {
                    Log.w("PdfBox-Android",
                        "Parameter $operand for CALLSUBR is ignored, integer expected in " +
                                "glyph '$glyphName' of font $fontName")
                    continue
                }
                val subrNumber = operand

                // A valid subroutine index recurses with the same subrs and stack, so the
                // subroutine's output lands on the caller's stack.
                if (subrNumber >= 0 && subrNumber < subrs.size) {
                    // run subr
                    executeCharString(subrs[subrNumber] as ByteArray, subrs, stack)

                    // After the subroutine returns, a trailing command whose first byte is 11 is
                    // dropped from the shared stack.
                    val firstKeyWord = stack[stack.size - 1]
                    // maybe hack for charstrings with multiple endchar
                    if (firstKeyWord is CharCommand
                        && firstKeyWord.key.values[0] == 11
                    ) {
                        stack.removeAt(stack.size - 1)
                    }
                    continue
                }
                Log.w("PdfBox-Android",
                    "CALLSUBR is ignored, operand: $subrNumber, subrs.size(): ${subrs.size} " +
                            "in glyph '$glyphName' of font $fontName")
                // drop the integer operands left for the skipped subroutine
                while (stack[stack.size - 1] is Int) {
                    stack.removeAt(stack.size - 1)
                }
                continue
            }
            // Byte 12 followed by 16 is handled here; any other byte after 12 is stored as a
            // generic two-byte command further down.
            if (b0 == 12 && reader.peek(0) == 16) {
                // escaped command 12 16
                reader.readByte() // read the second byte
                // The top Int selects the case below, and the Int under it is the argument count
                // used by the default case.
                val count = stack.removeAt(stack.size - 1) as Int
                val args = stack.removeAt(stack.size - 1) as Int
                val flexArgs = ArrayDeque<Any>()
                when (count) {
                    // Case 0 moves two values to flexArgs, discards one more stack item, then
                    // pushes 0 and a 12 16 command back onto the stack.
                    0 -> {
                        flexArgs.push(evaluateDivision(stack))
                        flexArgs.push(evaluateDivision(stack))
                        stack.removeAt(stack.size - 1)
                        stack.add(0)
                        stack.add(CharCommand(12, 16))
                    }
                    // Case 1 pushes 1 and a 12 16 command back without moving any values.
                    1 -> {
                        stack.add(1)
                        stack.add(CharCommand(12, 16))
                    }
                    // Case 3 moves a single value.
                    3 -> {
                        flexArgs.push(evaluateDivision(stack))
                    }
                    else -> {
                        // Any other case moves as many values as the argument count says.
                        for (i in 0 until args) {
                            flexArgs.push(evaluateDivision(stack))
                        }
                    }
                }

                // Each following 12 17 byte pair is consumed and moves one value back. Because
                // ArrayDeque push and pop work at the same end, values return in their original
                // order: a stack ending x, y is popped as y then x, flexArgs yields x then y, and
                // the stack again ends x, y.
                while (reader.peek(0) == 12 &&
                    reader.peek(1) == 17) {
                    reader.readByte()
                    reader.readByte()
                    stack.add(flexArgs.pop())
                }

                // Values not reclaimed by a 12 17 pair are discarded after the warning.
                if (flexArgs.size > 0) {
                    Log.w("PdfBox-Android",
                        "Value left on the PostScript stack in glyph $glyphName of font $fontName")
                }
                continue
            }
            // Bytes 0 to 31 are commands; 12 is an escape that combines with the next byte, so 12
            // followed by 7 becomes CharCommand(12, 7).
            if (b0 in 0..31) {
                if (b0 == 12) {
                    val b1 = reader.readUnsigned()
                    stack.add(CharCommand(b0, b1))
                } else {
                    stack.add(CharCommand(b0))
                }
            } else if (b0 < 32 || b0 > 255) {
                throw IllegalArgumentException()
            } else {

                val v = when {
                    // One-byte numbers: 139 encodes 0, 32 encodes -107 and 246 encodes 107.
                    b0 in 32..246 ->
                        b0 - 139

                    // Two-byte positives cover 108 to 1131: 247 followed by 0 gives 108, and 250
                    // followed by 255 gives 3*256 + 255 + 108 = 1131.
                    b0 in 247..250 -> {
                        val b1 = reader.readUnsigned()
                        (b0 - 247) * 256 + b1 + 108
                    }

                    // Two-byte negatives mirror that range: 251 followed by 0 gives -108, and 254
                    // followed by 255 gives -1131.
                    b0 in 251..254 -> {
                        val b1 = reader.readUnsigned()
                        -((b0 - 251) * 256) - b1 - 108
                    }

                    // After 255, the value comes from reader.readInt.
                    b0 == 255 -> {
                        reader.readInt()
                    }

                    else -> throw IllegalArgumentException()
                }
                // Every decoded number is pushed as an Int.
                stack.add(v)
            }
        }
    }
}
