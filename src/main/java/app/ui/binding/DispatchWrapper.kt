/*
 * DispatchWrapper stands in for many unrelated callback and adapter interfaces at once: an integer
 * type code fixed at construction selects the behaviour, and value holds the object that each
 * method casts and forwards to. Some constructors take the value and code directly, while others
 * build the value themselves, such as a BitSet, a 4-byte buffer, a string array or a list of
 * constraint controllers. Most methods cast value without checking type, so callers must only call
 * the methods that match how the instance was built, or a ClassCastException follows. The shared
 * 4-byte buffer is the only state guarded by a lock.
 */
package app.ui.binding

import N1.G0_2
import N1.Y_2

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.Canvas
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import bg.F0_2
import bg.M0_2

import com.alexvasilkov.gestures.views.GestureImageView
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback
import com.bytedance.sdk.openadsdk.api.init.PAGBidError
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks

import java.lang.reflect.Field
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.BitSet

import app.flow.U_2
import kotlinx.coroutines.flow.Flow

/**
 * Multi-purpose wrapper: [type] selects which of the implemented callbacks is in use
 * and [value] holds the object it works on.
 */
class DispatchWrapper : P2.a_2, PAGBidCallback, PAGAppOpenAdInteractionListener, N1.u, M0_2, i7.c_2,
    q.v_2, m4.q_2<Any?, Any?>, m4.a_2<Any?>, m4.A_2<Any?>, g4.g_2<Any?>, v4.o, pg.c_2<Any?, Any?> {

    /**
     * Branches read this code in c (0), g (22), j (4) and toString (13, 27); the constructors
     * assign 1, 6, 11, 13, 16, 18, 24 and 25 among others.
     */
    @JvmField
    val type: Int

    @JvmField
    var value: Any? = null

    /**
     * The caller must pair the type code with a value of the class that the matching methods cast
     * to.
     */
    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    override fun a(menu: q.k_2?, closeAll: Boolean) {
        (this.value as m.x_2).s(menu)
    }

    /**
     * The single input is wrapped in a one-element array, passed to the function reached through
     * the held object's d field, and the result goes to rg.a_2.a with the null-value message
     * before being returned.
     */
    override fun apply(input: Any?): Any? {
        val result = ((this.value as wg.h_2).d as S7.a_2).apply(
            arrayOf(
                input
            )
        )
        rg.a_2.a(result, "The zipper returned a null value")
        return result
    }

    /**
     * Keeps each held controller whose c accepts the spec and logs their names; returns true only
     * when no controller matched, so with three controllers of which one matches, one name is
     * logged and false is returned.
     */
    fun isUnconstrained(workSpec: n3.p_2): Boolean {
        val constraints = this.value as List<*>
        val collection = ArrayList<k3.e_2>()
        for (element in constraints) {
            if ((element as k3.e_2).c(workSpec)) {
                collection.add(element)
            }
        }
        if (collection.isNotEmpty()) {
            e3.x_2.d()
                .a(j3.m_2.a, "Work ${workSpec.a} constrained by ${collection.joinToString(transform = j3.j_2.g)}")
        }
        return collection.isEmpty()
    }

    /**
     * Type 0 expects a LinearLayout; every other code expects a FrameLayout, including type 1 from
     * the root-only constructor.
     */
    override fun c(): View {
        return when (this.type) {
            0 -> this.value as LinearLayout
            else -> this.value as FrameLayout
        }
    }

    /** Adds the integer option to the cache key digest. */
    override fun d(keyBytes: ByteArray?, option: Any?, digest: MessageDigest?) {
        // A null option returns before the digest is touched, so the key bytes are not added
        // either.
        val number = option as Int? ?: return
        // The key bytes go in first, then the option as four big-endian bytes, so 1 contributes 00
        // 00 00 01.
        digest!!.update(keyBytes)
        // The buffer, allocated by the type 24 constructor, is shared across calls; the lock keeps
        // one caller's rewind, put and read from interleaving with another's. Without the rewind,
        // putInt on the full buffer would throw BufferOverflowException.
        synchronized(this.value as ByteBuffer) {
            (this.value as Buffer).position(0)
            digest.update((this.value as ByteBuffer).putInt(number).array())
        }
    }

    override fun f(uri: Uri?): com.bumptech.glide.load.data.e_2<Any?> {
        return com.bumptech.glide.load.data.n(1, uri, this.value as ContentResolver)
    }

    /**
     * Type 22 builds a loader over the held AssetManager; every other type wraps this instance in
     * m4.B_2.
     */
    override fun g(multiFactory: m4.v_2?): m4.p_2<Any?, Any?> {
        return when (this.type) {
            22 -> m4.b(0, this.value as AssetManager, this)
            else -> m4.B_2(this)
        }
    }

    /**
     * The held value is not used; the fetcher is built only from the given manager and path.
     */
    override fun h(
        manager: AssetManager?,
        path: String?
    ): com.bumptech.glide.load.data.e_2<Any?> {
        return com.bumptech.glide.load.data.k_2(manager, path, 1)
    }

    /**
     * A null window callback is skipped, and true is returned either way.
     */
    override fun i(menu: q.k_2): Boolean {
        (this.value as m.x_2).m_3.callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Both branches return the same insets object unchanged, so the insets are always passed on
     * and not consumed.
     */
    override fun j(
        view: View?,
        insets: G0_2?
    ): G0_2? {
        when (this.type) {
            // Copies three values from the insets into the target's fields before calling e.
            4 -> {
                val firstInset = insets!!.a()
                val target = this.value as a7.g_2
                target.m = firstInset
                target.n_2 = insets.b()
                target.o = insets.c()
                target.e()
                return insets
            }
            else -> {
                val coordinatorLayout = this.value as CoordinatorLayout
                // Runs only when the insets differ, by equals, from the cached ones, which avoids
                // repeated layout passes for identical insets.
                if (insets != coordinatorLayout.o) {
                    coordinatorLayout.o = insets
                    var hasInsetsTop = true
                    if (insets!!.d() <= 0) {
                        hasInsetsTop = false
                    }
                    coordinatorLayout.p = hasInsetsTop
                    // Drawing is skipped only when d() is at most zero and there is no background;
                    // with d() of 24 the layout keeps drawing.
                    val skipDraw =
                        if (hasInsetsTop || coordinatorLayout.background != null) 0 else 1
                    coordinatorLayout.setWillNotDraw(skipDraw != 0)
                    val impl = insets.a
                    if (!impl.n()) {
                        for (index in 0 until coordinatorLayout.childCount) {
                            val childAt = coordinatorLayout.getChildAt(index)
                            val weakMap = Y_2.a
                            if (childAt.fitsSystemWindows && (childAt.layoutParams as z1.e_2).a != null && impl.n()) {
                                break
                            }
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                return insets
            }
        }
    }

    fun logEvent(bundle: Bundle?, eventName: String?) {
        val sdkInstance = com.facebook.o.a
        // The event reaches the held logger only when com.facebook.E_2.c() returns true; otherwise
        // it is dropped.
        if (com.facebook.E_2.c()) {
            (this.value as com.facebook.appevents.k_2).g(bundle, eventName)
        }
    }

    /**
     * Cloning gives the new holder its own bits, so later changes on either side do not affect the
     * other.
     */
    fun cloneBitSet(): Y5.c_2 {
        return Y5.c_2((this.value as BitSet).clone() as BitSet, 15)
    }

    fun draw(canvas: Canvas?) {
        // No-op
    }

    /**
     * Keeps the controllers whose a accepts the spec and asks each for a flow keyed by spec.j;
     * those flows are passed with 2 to Qb.d_2 and the result is wrapped by U_2.j.
     */
    fun combineConstraints(spec: n3.p_2): Flow<*> {
        val constraints = this.value as List<*>
        val collection = ArrayList<k3.e_2>()
        for (element in constraints) {
            if ((element as k3.e_2).a(spec)) {
                collection.add(element)
            }
        }
        val flowList = ArrayList<Flow<*>>(collection.size)
        for (item in collection) {
            flowList.add(item.b(spec.j))
        }

        // Convert the collection to an array of flows
        val flows = (flowList.toList() as Collection<Flow<*>>).toTypedArray()

        return U_2.j(Qb.d_2(flows, 2))
    }

    fun forwardFlag(flag: Boolean) {
        val host = this.value as F0_2
        host.Y.z(host.E, flag)
    }

    override fun onAdClicked() {
        val callback = (this.value as a6.c_2).e
        callback?.reportAdClicked()
    }

    override fun onAdDismissed() {
        val callback = (this.value as a6.c_2).e
        callback?.onAdClosed()
    }

    /**
     * Opened and impression are reported together, and only when a callback is set.
     */
    override fun onAdShowed() {
        val appOpenAd = this.value as a6.c_2
        val callback = appOpenAd.e
        if (callback != null) {
            callback.onAdOpened()
            appOpenAd.e.reportAdImpression()
        }
    }

    override fun onBiddingTokenCollected(str: String?) {
        (this.value as SignalCallbacks).onSuccess(str)
    }

    /**
     * The bidding error's code and message are carried over to a Google AdError with the domain
     * com.pangle.ads.
     */
    override fun onBiddingTokenFailed(error: PAGBidError) {
        val adError = AdError(error.code, error.message, "com.pangle.ads")
        (this.value as SignalCallbacks).onFailure(adError)
    }

    override fun toString(): String {
        when (this.type) {
            // Entries alternate name and value; count drops an odd trailing entry, so
            // ["a","1","b","2","c"] prints "a: 1\nb: 2\n".
            13 -> {
                val builder = StringBuilder()
                val entries = this.value as Array<String?>
                val count = entries.size / 2
                for (index in 0 until count) {
                    var position = index * 2
                    var entry: String? = null
                    builder.append(if (position >= 0 && position < entries.size) entries[position] else null)
                    builder.append(": ")
                    position++
                    if (position >= 0 && position < entries.size) {
                        entry = entries[position]
                    }
                    builder.append(entry)
                    builder.append("\n")
                }
                return builder.toString()
            }
            27 -> return super.toString() + "{fragment=" + (this.value as v4.p_2) + "}"
            else -> return super.toString()
        }
    }

    override fun zza_4(): Any? {
        return (this.value as a2.m_2).b
    }

    /**
     * Unlike cloneBitSet, this keeps the source's BitSet itself, so both holders share the same
     * bits.
     */
    constructor(source: Y5.c_2) {
        this.type = 16
        this.value = source.c as BitSet
    }

    constructor(loggerImpl: com.facebook.appevents.k_2) {
        this.type = 11
        this.value = loggerImpl
    }

    /**
     * Only the root is stored, and c returns it as a FrameLayout.
     */
    constructor(
        root: FrameLayout?,
        firstText: TextView?,
        secondText: TextView?,
        thirdText: TextView?,
        fourthText: TextView?
    ) {
        this.type = 1
        this.value = root
    }

    constructor(view: GestureImageView?) {
        this.type = 6
        this.value = RectF()
    }

    /**
     * Type 14 holds an empty insertion-ordered map, 24 the 4-byte buffer used by d, 26 leaves
     * value null, and any unlisted code holds the Facebook access-token preferences opened in
     * private mode.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            14 -> this.value = LinkedHashMap<Any?, Any?>()
            19 -> this.value = kk.b(U7.b(20))
            24 -> this.value = ByteBuffer.allocate(4)
            26 -> {}
            else -> {
                val sharedPreferences: SharedPreferences = com.facebook.o.a()
                    .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
                val tokenCachingStrategyFactory = Y6.e_2(16)
                this.value = sharedPreferences
            }
        }
    }

    /**
     * The builder's entries are copied into an array so that toString can pair them.
     */
    constructor(builder: Ph.u) {
        this.type = 13
        val entries = builder.a_5
        this.value = (entries as Collection<String?>).toTypedArray()
    }

    /**
     * Builds the controllers that isUnconstrained and combineConstraints read; the network one
     * exists only on API 28 and above, so filterNotNull leaves seven controllers below that level
     * and eight from it.
     */
    constructor(trackers: l3.j_2) {
        this.type = 18
        val firstController = k3.d_2(trackers.b)
        val secondController = k3.d_2(trackers.c, 0.toByte())
        val thirdController = k3.d_2(trackers.e, '\u0000')
        val sharedTracker: l3.g_2 = trackers.d
        val fourthController = k3.d_2(sharedTracker, 2)
        val fifthController = k3.d_2(sharedTracker, 3)
        val sixthController = k3.g_2(sharedTracker)
        val seventhController = k3.f_2(sharedTracker)
        val networkController: j3.g_2?
        if (Build.VERSION.SDK_INT >= 28) {
            val tag = j3.m_2.a
            val context: Context = trackers.a
            val manager = context.getSystemService("connectivity") as ConnectivityManager
            networkController = j3.g_2(manager)
        } else {
            networkController = null
        }
        val controllers = arrayOf<k3.e_2?>(
            firstController,
            secondController,
            thirdController,
            fourthController,
            fifthController,
            sixthController,
            seventhController,
            networkController
        )
        this.value = controllers.filterNotNull()
    }

    /**
     * Making the field accessible up front lets later reflective reads and writes reach non-public
     * fields.
     */
    constructor(target: Field) {
        this.type = 25
        this.value = target
        target.isAccessible = true
    }

    companion object {
        @JvmStatic
        fun newBitSetHolder(): Y5.c_2 {
            return Y5.c_2(BitSet(), 15)
        }
    }
}
