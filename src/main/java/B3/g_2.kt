/*
 * Groups several behaviours behind one kind code b_4 and three untyped slots c, d and e, whose
 * contents depend on the constructor used. Each method casts the slots to what its own kind
 * stored, so a method works only on instances built by the matching constructor. The base-file
 * kind keeps an atomic file: M opens base.new, A syncs it and renames it over base, and z discards
 * it. H and M first move a leftover base.bak back over base. Other kinds flatten a PDF page tree,
 * apply GSUB substitutions, cache font and JsonLogic results, track pointer hit paths and watch
 * connectivity.
 */
package B3

import Dc.q_2
import Fc.I0_2
import Fc.K0_2
import Fc.K_2
import Fc.O_2
import Fc.Q_2
import Fc.S_2
import Fc.X0_2
import Fc.e0_2
import Fc.o0_2
import Fc.x0_2
import Fc.z0_2
import G3.l_2
import I0.u
import K0.J_2
import N1.j0_2
import P.W_2
import P1.h_2
import Ud.G_2
import Ud.r_2
import Y0.i_2
import Y0.s_2
import android.animation.ValueAnimator
import android.content.ClipDescription
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonSyntaxException
import com.lowagie.text.ExceptionConverter
import io.github.jamsesso.jsonlogic.ast.JsonLogicParseException
import io.github.jamsesso.jsonlogic.evaluator.JsonLogicEvaluationException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import app.util6.v_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.bouncycastle.cms.CMSException
import w7.m_2
import y.C_2
import y.y_2

@Suppress("UNCHECKED_CAST")
class g_2 : e_2, M1.c_2, m2.a_2, h_2, Ud.c_2, P2.a_2 {

    /**
     * Kind code fixed at construction. Only c() switches on it, to pick the view type c is cast
     * to; every other method assumes its own kind without checking.
     */
    @JvmField
    val b_4: Int

    /**
     * c, d and e are reused per kind. For example, they hold base file, .new file and .bak file
     * for kind 11, or manager, listener and callback for kind 0.
     */
    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null

    /**
     * Stores the slots in argument order. D uses this with kind 24, so c is the root
     * ConstraintLayout that c() returns.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, flag: Boolean) {
        this.b_4 = kind
        this.c = first
        this.d = second
        this.e = third
    }

    constructor(kind: Int, flag: Boolean) {
        this.b_4 = kind
    }

    /**
     * Argument order differs from the five-argument constructor: the first argument goes to e, not
     * c.
     */
    constructor(third: Any?, first: Any?, second: Any?, kind: Int) {
        this.b_4 = kind
        this.e = third
        this.c = first
        this.d = second
    }

    constructor(flag: Boolean) {
        this.b_4 = 5
    }

    /**
     * For each mask, c gets an entry built by L3.m_2 from its path's c list and d gets its
     * opacity's a(). The two lists therefore share indices with the masks kept in e.
     */
    constructor(masks: List<*>) {
        b_4 = 10
        e = masks
        c = ArrayList<Any?>(masks.size)
        d = ArrayList<Any?>(masks.size)

        for (i in 0 until masks.size) {
            val path = (masks[i] as P3.f_2).b
            (c as ArrayList<Any?>).add(L3.m_2(path.c as List<*>))
            val opacity = (masks[i] as P3.f_2).c
            (d as ArrayList<Any?>).add(opacity.a())
        }
    }

    constructor(_koin: tl.a_2) {
        this.b_4 = 1
        this.c = _koin
        this.d = ConcurrentHashMap<Any?, Any?>()
        this.e = HashMap<Any?, Any?>()
    }

    /**
     * c holds the coordinates passed to the root's a in w, d is the root node whose children form
     * the hit tree, and e maps each pointer id to the nodes hit for it, as filled by r.
     */
    constructor(rootCoordinates: u?) {
        this.b_4 = 3
        this.c = rootCoordinates
        this.d = E0.i_2()
        val map = y_2()
        map.a = y.Q_2.a
        map.b_4 = y.q_2.a
        map.c = z.a_2.c
        map.c(y.Q_2.d(10))
        this.e = map
    }

    constructor(backHandler: S6.b?, view: View?) {
        this.b_4 = 17
        val sdk = Build.VERSION.SDK_INT
        // API 34 and up gets S6.f_2, API 33 gets S6.d_2, and below 33 c stays null.
        this.c = if (sdk >= 34) S6.f_2() else if (sdk >= 33) S6.d_2() else null
        this.d = backHandler
        this.e = view
    }

    /**
     * Writes go to the .new file through M until A renames it over base. A .bak file, when
     * present, is renamed back over base by H and M before they touch base.
     */
    constructor(base: File) {
        this.b_4 = 11
        this.c = base
        this.d = File("${base.path}.new")
        this.e = File("${base.path}.bak")
    }

    constructor(root: NestedScrollView?, content: View?, frame: FrameLayout?, label: TextView?) {
        this.b_4 = 25
        this.c = root
        this.d = content
        this.e = frame
    }

    /**
     * e keeps the callback object so that shutdown unregisters the same instance that was
     * registered here.
     */
    constructor(connectivityManager: ConnectivityManager, listener: l_2?) {
        this.b_4 = 0
        this.c = connectivityManager
        this.d = listener
        val cb = f_2(this, 0)
        this.e = cb
        val req = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(req, cb)
    }

    constructor(tag: Int) {
        this.b_4 = tag
        when (tag) {
            14 -> {
                // A fresh random UUID string is passed to Y6.e_2.q, so each instance of kind 14
                // gets a different value in c.
                val boundary = UUID.randomUUID().toString()
                this.c = Y6.e_2.q(boundary)
                this.d = Ph.C_2.e
                this.e = ArrayList<Any?>()
            }
            // e is the animator listener that t attaches to each animator it receives.
            15 -> {
                this.c = ArrayList<Any?>()
                this.d = null
                this.e = B6.a_2(this, 7)
            }
            // d collects entries by key for the evaluator built in u, and c caches parsed
            // expressions. Each s call keys an entry by its c() value, so a later entry with the
            // same key replaces an earlier one.
            19 -> {
                this.c = ConcurrentHashMap<Any?, Any?>()
                this.d = ConcurrentHashMap<Any?, Any?>()
                s(Yf.g_2.d)
                s(Yf.g_2.e)
                s(Yf.g_2.f)
                s(Yf.g_2.g)
                s(Yf.g_2.h)
                s(Yf.g_2.i)
                s(Yf.g_2.j)
                s(Yf.i_2.b)
                s(Yf.i_2.c)
                s(Yf.i_2.d)
                s(Yf.i_2.e)
                s(Yf.d_2.b)
                s(Yf.d_2.c)
                s(Yf.c_2.c)
                s(Yf.a_2.d)
                s(Yf.c_2.f)
                s(Yf.a_2.g)
                s(Yf.h_2.e)
                s(Yf.h_2.f)
                s(Yf.b.e)
                s(Yf.b.f)
                s(Yf.e_2.b)
                s(Yf.a_2.e)
                s(Yf.a_2.c)
                s(Yf.a_2.f)
                s(Yf.a_2.b_4)
                s(Yf.b.c)
                s(Yf.b.d)
                s(Yf.c_2.e)
                s(Yf.c_2.d)
                s(Yf.c_2.b_4)
                s(Yf.c_2.g)
                s(Yf.h_2.c)
                s(Yf.h_2.d)
            }
            // Font cache for K and G: c stores found results, d stores null results, and the
            // S7.a_2 in e is the lock both methods synchronise on.
            20 -> {
                this.c = X0.b()
                val builder = X0.c_2()
                builder.a = X0.a_2.a
                builder.b_4 = X0.a_2.b
                builder.c = 0
                this.d = builder
                this.e = S7.a_2()
            }
            else -> {
                this.c = ArrayList<Any?>()
            }
        }
    }

    constructor(
        root: FrameLayout?, firstIcon: ImageView?, secondIcon: ImageView?, thirdIcon: ImageView?,
        fourthIcon: ImageView?, firstRow: RelativeLayout?, secondRow: RelativeLayout?,
        firstSwitch: SwitchCompat?, secondSwitch: SwitchCompat?, thirdSwitch: SwitchCompat?,
        fourthSwitch: SwitchCompat?, fifthSwitch: SwitchCompat?, firstLabel: TextView?,
        secondLabel: TextView?, thirdLabel: TextView?, fourthLabel: TextView?, fifthLabel: TextView?,
        sixthLabel: TextView?
    ) {
        // Of all the views, only the root, the first row and the fourth label are kept.
        this.b_4 = 29
        this.c = root
        this.d = firstRow
        this.e = fourthLabel
    }

    /**
     * Stack kind: d is the stack that y pushes onto, and e is the current value, which starts at
     * the root and which v resets to it.
     */
    constructor(root: J_2?) {
        this.b_4 = 7
        this.c = root
        this.d = ArrayList<Any?>()
        this.e = root
    }

    constructor(reader: I0_2) {
        this.b_4 = 4
        this.c = reader
        // d is still null here, because the field initialiser runs first, so this block runs on
        // every construction.
        if (this.d == null) {
            this.d = ArrayList<Any?>()
            this.e = ArrayList<Any?>()
            // E needs e to be an empty stack of inherited dictionaries. Each intermediate node
            // pushes one and pops it again, so the stack is empty when the walk ends and is then
            // dropped.
            E(reader.h.i(x0_2.h3) as K_2)
            this.e = null
            val arraySize = z0_2((this.d as ArrayList<*>).size)
            // The number of leaf pages collected in d is written into reader.f under x0_2.M.
            reader.f.n(x0_2.M, arraySize)
        }
    }

    /**
     * Finishes a write started by M. It syncs and closes the stream, only logging failures, then
     * renames the .new file over base even when the sync failed.
     */
    fun A(str: FileOutputStream) {
        var success = false
        try {
            str.fd.sync()
            success = true
        } catch (ex: IOException) {
        }
        if (!success) {
            Log.e("AtomicFile", "Failed to sync file output stream")
        }
        try {
            str.close()
        } catch (ex: IOException) {
            Log.e("AtomicFile", "Failed to close file output stream", ex)
        }
        I(d as File, c as File)
    }

    fun B(): Any? = e

    /**
     * Page numbers are 1-based: pageNumber 1 reads index 0, while 0 or any number above L()
     * returns null. Any exception, including a failed cast, is wrapped in ExceptionConverter.
     */
    fun C(pageNumber: Int): K_2? {
        val index = pageNumber - 1
        try {
            if (index >= 0 && index < L()) {
                val refs = d as ArrayList<*>?
                if (refs == null) {
                    throw NullPointerException()
                }
                return refs[index] as K_2?
            }
            return null
        } catch (ex: Exception) {
            throw ExceptionConverter(ex)
        }
    }

    // Flattens the page tree, copying inherited attributes down to every leaf page.
    fun E(element: K_2) {
        // A null kids entry marks the node as a leaf, which is treated as a page.
        val elemDict = I0_2.n(element) as e0_2
        val kids = elemDict.j(x0_2.n1)
        if (kids == null) {
            // Leaves get Z3 set to e3; intermediate nodes get h3 further down.
            elemDict.n(x0_2.Z3, x0_2.e3)
            val inherited = h1.a_2.h(1, e as ArrayList<*>) as e0_2
            // Only keys the leaf lacks are copied, so a value set on the page itself wins over an
            // inherited one.
            for (k in inherited.d.keys as Set<x0_2>) {
                if (elemDict.i(k) == null) {
                    elemDict.n(k, inherited.i(k))
                }
            }
            val key = x0_2.N1
            if (elemDict.i(key) == null) {
                // When no N1 entry survives inheritance, a rectangle 0, 0, d, e built from the
                // size in Dc.n.a is stored.
                val pageSize = Dc.n.a
                val values = floatArrayOf(0F, 0F, pageSize.d, pageSize.e)
                val arr = S_2()
                for (value in values) {
                    arr.d.add(z0_2(value))
                }
                elemDict.n(key, arr)
            }
            (d as ArrayList<Any?>).add(element)
            return
        }
        elemDict.n(x0_2.Z3, x0_2.h3)
        // The pushed dictionary starts as a copy of the one obtained from the stack e, and then
        // the node's own values for the keys in I0_2.z override it. Deeper nodes therefore
        // override their ancestors.
        val currentParentDictClone = e0_2()
        if ((e as ArrayList<*>).isNotEmpty()) {
            val dict = h1.a_2.h(1, e as ArrayList<*>) as e0_2
            currentParentDictClone.d.putAll(dict.d)
        }
        for (key in I0_2.z) {
            val value = elemDict.i(key)
            if (value != null) {
                currentParentDictClone.n(key, value)
            }
        }
        (e as ArrayList<Any?>).add(currentParentDictClone)
        // Kids are recursed into while their c() is true. The first kid with c() false is removed
        // from the kids array together with every kid after it, and the loop stops.
        var i = 0
        while (i < kids.d.size) {
            val item = kids.m(i)
            if (item.c()) {
                E(item as K_2)
                i++
                continue
            }
            while (i < kids.d.size) {
                kids.d.removeAt(i)
            }
            break
        }
        // Pops this node's dictionary so that later siblings only inherit from their own
        // ancestors.
        val stack = e as ArrayList<*>
        stack.removeAt(stack.size - 1)
    }

    fun F() {
        (c as J_2).j?.t()
    }

    @Throws(IOException::class)
    fun H(): ByteArray {
        val oldBackup = e as File
        val exists = oldBackup.exists()
        val mainFile = c as File
        if (exists) {
            // A leftover .bak is renamed over base first, so the read sees the backup content. A
            // stale .new is then deleted if base exists.
            I(oldBackup, mainFile)
        }
        val newFile = d as File
        if (newFile.exists() && mainFile.exists() && !newFile.delete()) {
            Log.e("AtomicFile", "Failed to delete outdated new file $newFile")
        }
        val stream = FileInputStream(mainFile)
        try {
            // The buffer starts at available() bytes and grows when more bytes remain than fit.
            // For a 10-byte file, one read fills all 10, available() drops to 0, and the next read
            // of length 0 returns 0 and ends the loop.
            var bytes = ByteArray(stream.available())
            var totalBytes = 0
            while (true) {
                val readBytes = stream.read(bytes, totalBytes, bytes.size - totalBytes)
                if (readBytes <= 0) {
                    return bytes
                }
                totalBytes += readBytes
                val newAvailable = stream.available()
                if (newAvailable > bytes.size - totalBytes) {
                    val newBuffer = ByteArray(newAvailable + totalBytes)
                    System.arraycopy(bytes, 0, newBuffer, 0, totalBytes)
                    bytes = newBuffer
                }
            }
        } finally {
            stream.close()
        }
    }

    fun J(writer: X0_2, pageSize: q_2): S_2 {
        val array = S_2()
        // A rotation such as -90 stays negative after % 360 and matches none of the cases below,
        // leaving rectangles unchanged.
        val rotation = pageSize.f % 360
        val currentPage = writer.j
        for (annotation in d as ArrayList<Q_2>) {
            // Annotations meant for a later page than the writer's current page j are moved to e
            // and skipped for now.
            if (annotation.m > currentPage) {
                (e as ArrayList<Any?>).add(annotation)
                continue
            }
            if (annotation.j) {
                val form = c as O_2
                val reference = (annotation as o0_2).p()
                form.j.i(reference)
            }
            // The reference of each annotation with k goes into the returned array. When l is
            // false, its rectangle is remapped for the page rotation.
            if (annotation.k) {
                array.i(annotation.p())
                if (!annotation.l) {
                    val key = x0_2.v3
                    val rect = annotation.i(key) as K0_2?
                    if (rect != null) {
                        val top = rect.h
                        val bottom = rect.f
                        if (rotation == 90) {
                            val pageTop = pageSize.e
                            // Rotation 90 with page top 800 and a rectangle with e=10, f=20,
                            // g=110, h=70 produces K0_2(780, 10, 730, 110).
                            annotation.n(key, K0_2(pageTop - bottom, rect.e, pageTop - top, rect.g, 0))
                        } else if (rotation == 180) {
                            val pageRight = pageSize.d
                            val pageTop = pageSize.e
                            annotation.n(key, K0_2(pageRight - rect.e, pageTop - bottom, pageRight - rect.g, pageTop - top, 0))
                        } else if (rotation == 270) {
                            val pageRight = pageSize.d
                            annotation.n(key, K0_2(bottom, pageRight - rect.e, top, pageRight - rect.g, 0))
                        }
                    }
                }
            }
            // Annotations without l are finalised by q() and written under their own reference. An
            // IOException becomes ExceptionConverter.
            if (!annotation.l) {
                annotation.q()
                try {
                    writer.l(annotation, annotation.p())
                } catch (ex: IOException) {
                    throw ExceptionConverter(ex)
                }
            }
        }
        return array
    }

    suspend fun K(font: s_2, loader: Y0.e_2, block: i_2): Any? {
        // Both lookups use the key from Y0.n(font). A hit in c or in d, including a cached null,
        // returns the stored a without running block.
        val key = Y0.n(font)
        // cached results are served without running the loader
        synchronized(e as S7.a_2) {
            var cached = (c as X0.b).a(key) as Y0.m_2?
            if (cached == null) {
                cached = (d as X0.c_2).a(key) as Y0.m_2?
            }
            if (cached != null) {
                return cached.a
            }
        }
        // block runs outside the lock, so other lookups are not held up. If it suspends, the value
        // later passed to the continuation becomes result and is what gets cached.
        val result = suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> block.invoke(continuation) }
        synchronized(e as S7.a_2) {
            // Null results go to d and other results to c, which is the same rule G follows.
            if (result == null) {
                (d as X0.c_2).d(key, Y0.m_2(null))
            } else {
                (c as X0.b).b(key, Y0.m_2(result))
            }
        }
        return result
    }

    fun L(): Int {
        // Returns 0 while d is null, i.e. before the reader constructor filled it.
        val pages = d as ArrayList<*>?
        if (pages != null) {
            return pages.size
        }
        return 0
    }

    @Throws(IOException::class)
    fun M(): FileOutputStream {
        val newFile = d as File
        val oldBackup = e as File
        // Restores a leftover backup over base before opening .new, so base holds the content a
        // later A or z keeps.
        if (oldBackup.exists()) {
            I(oldBackup, c as File)
        }
        try {
            return FileOutputStream(newFile)
        } catch (ex: FileNotFoundException) {
            // Parent directories are created once and the open is retried. mkdirs returns false
            // when the directories already exist, so in that case the directory error is reported.
            if (!newFile.parentFile.mkdirs()) {
                throw IOException("Failed to create directory for $newFile")
            }
            try {
                return FileOutputStream(newFile)
            } catch (ex2: FileNotFoundException) {
                throw IOException("Failed to create new file $newFile", ex2)
            }
        }
    }

    fun O() {
        val stack = d as ArrayList<*>
        // An empty stack is reported through Z.d_2.S and then fails with NullPointerException
        // before e is touched.
        if (stack.isEmpty()) {
            Z.d_2.S("empty stack")
            throw NullPointerException()
        }
        e = W_2.d(1, stack)
    }

    /**
     * Release path of the pool. D4.b instances are marked via a().a = true and passed to d's c,
     * and the result says whether pool e accepted the instance. e() clears the mark when the
     * instance is handed out again.
     */
    override fun a(instance: Any?): Boolean {
        if (instance is D4.b) {
            instance.a().a = true
        }
        (d as D4.c_2).c(instance)
        return (e as M1.e_2).a(instance)
    }

    /**
     * Does nothing once the context held weakly in c has been collected.
     */
    override fun b() {
        val context = (c as WeakReference<*>).get() as Context?
        if (context == null) return
        (e as Kf.b).e()
    }

    /**
     * Kind 24, built by D, returns the ConstraintLayout. Kinds not listed, such as 29 with its
     * FrameLayout root, take the else branch.
     */
    override fun c(): View? {
        return when (b_4) {
            22 -> c as LinearLayout?
            23 -> c as Toolbar?
            25 -> c as NestedScrollView?
            26 -> c as ScrollView?
            21, 24, 27, 28 -> c as ConstraintLayout?
            else -> c as FrameLayout?
        }
    }

    /**
     * Hands the cursor to e only while the context is alive. Every Exception or Error raised
     * during delivery is swallowed.
     */
    override fun d(data: Any?) {
        val cursor = data as Cursor?
        try {
            if ((c as WeakReference<*>).get() as Context? != null) {
                (e as Kf.b).d(cursor)
            }
        } catch (error: Error) {
        } catch (ignored: Exception) {
        }
    }

    /**
     * Takes an instance from pool e and, when the pool gives none, creates one with factory c. The
     * creation is logged only when verbose logging is enabled for the FactoryPools tag.
     */
    override fun e(): Any? {
        var instance = (e as M1.e_2).e()
        if (instance == null) {
            instance = (c as D4.a_2).b()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + instance.javaClass)
            }
        }
        if (instance is D4.b) {
            instance.a().a = false
        }
        return instance
    }

    /**
     * Reverses l: d's j maps a substituted gid back to the gid it came from, so if l turned 36
     * into 512, f(512) asks c for gid 36. An unknown gid is logged and used as given.
     */
    override fun f(gid: Int): ArrayList<*>? {
        var lookupGid = gid
        val original = (d as Ud.s_2).j[gid] as Int?
        if (original == null) {
            Log.w("PdfBox-Android", "Trying to un-substitute a never-before-seen gid: $gid")
        } else {
            lookupGid = original
        }
        return (c as E0.f_2).f(lookupGid)
    }

    override fun g(): Any? = null

    override fun getDescription(): ClipDescription? {
        return d as ClipDescription?
    }

    override fun h(): Boolean {
        val manager = c as ConnectivityManager
        for (network in manager.allNetworks) {
            val caps = manager.getNetworkCapabilities(network)
            if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        }
        return false
    }

    override fun i(): Uri? {
        return c as Uri?
    }

    override fun j() {
    }

    override fun k(): Uri? {
        return e as Uri?
    }

    override fun l(codePoint: Int): Int {
        // The base gid is fetched first. A result of -1 is returned only after the code point
        // checks below, so an out-of-range code point throws even when no glyph exists.
        val originalGid = (c as E0.f_2).l(codePoint)
        // 1114111 is the highest Unicode code point.
        if (codePoint < 0 || codePoint > 1114111) {
            throw IllegalArgumentException(h1.a_2.j(codePoint, "Invalid codepoint: "))
        }
        if (codePoint < 0 || codePoint > 1114111) {
            throw IllegalArgumentException(h1.a_2.j(codePoint, "Invalid codepoint: "))
        }
        val unicodeScript: String?
        if (Character.getType(codePoint) == 0) {
            unicodeScript = "Unknown"
        } else {
            val position = Arrays.binarySearch(G_2.b_4, codePoint)
            val rangeIndex = if (position < 0) -position - 2 else position
            unicodeScript = G_2.c[rangeIndex]
        }
        val scriptTags = G_2.a[unicodeScript] as Array<String>?
        val data = d as Ud.s_2

        if (originalGid == -1) {
            return -1
        }

        // check if there is a cached GSUB substitute for the original GID
        val cache = data.i
        // This cache is keyed by the original gid alone and is checked before any script is
        // chosen, so a repeated gid returns at once.
        val substitute = cache[originalGid] as Int?
        if (substitute != null) {
            return substitute
        }

        // Throws when G_2.a has no tags for the script name.
        val tags = scriptTags!!
        // Inherited and an unsupported DFLT fall back to the first script of the table
        val scriptName: String? = run selection@{
            if (tags.size == 1) {
                val scriptTag = tags[0]
                // data.k remembers a chosen script. The first tag found in data.f is stored, and
                // the Inherited or missing-DFLT case reuses it or falls back to the first key of
                // data.f.
                if ("Inherited" == scriptTag || "DFLT" == scriptTag && !data.f.containsKey(scriptTag)) {
                    if (data.k == null) {
                        data.k = data.f.keys.iterator().next() as String?
                    }
                    return@selection data.k
                }
            }
            for (scriptNameLoop in tags) {
                if (data.f.containsKey(scriptNameLoop)) {
                    data.k = scriptNameLoop
                    return@selection scriptNameLoop
                }
            }
            // When no tag appears in data.f, the first tag is used anyway. Its lookup below then
            // yields no table and no features are applied.
            tags[0]
        }

        var features: List<Any?> = Collections.emptyList()
        val scriptTable = data.f[scriptName] as r_2?
        val langSysTables: Collection<*>
        // The script's language systems in b are used, plus its default one in a when present. A
        // missing table leaves an empty list.
        if (scriptTable != null) {
            if (scriptTable.a == null) {
                langSysTables = scriptTable.b.values
            } else {
                val all = ArrayList<Any?>(scriptTable.b.values)
                all.add(scriptTable.a)
                langSysTables = all
            }
        } else {
            langSysTables = features
        }

        if (!langSysTables.isEmpty()) {
            val scriptGlyphs = ArrayList<Any?>()
            features = scriptGlyphs
            val enabledFeatures = e as List<*>?
            for (entry in langSysTables) {
                val langSys = entry as Ud.o
                val requiredIndex = langSys.a
                // In the GSUB format, a required feature index of 65535 means there is none.
                // Indices past data.g are skipped.
                if (requiredIndex != 65535 && requiredIndex < data.g.size) {
                    scriptGlyphs.add(data.g[requiredIndex])
                }
                for (index in langSys.b) {
                    // Optional features count only when enabledFeatures is null or contains the
                    // feature's tag a.
                    if (index < data.g.size && (enabledFeatures == null || enabledFeatures.contains(data.g[index].a))) {
                        scriptGlyphs.add(data.g[index])
                    }
                }
            }

            // filter out vert if we have vrt2.
            for (record in scriptGlyphs) {
                if ((record as Ud.n).a != "vrt2") {
                    continue
                }
                // Every vert is removed once any vrt2 is seen. The break right after keeps the
                // outer for-each from resuming over the list it just changed.
                val iterator = scriptGlyphs.iterator()
                while (iterator.hasNext()) {
                    if ((iterator.next() as Ud.n).a == "vert") {
                        iterator.remove()
                    }
                }
                break
            }

            // sort the features in the order of the enabled feature list
            if (enabledFeatures != null && scriptGlyphs.size > 1) {
                Collections.sort(scriptGlyphs, E6.d_2(enabledFeatures, 3) as Comparator<Any?>)
            }
        }

        //
        // apply the feature substitutions
        //
        var lastGid = originalGid
        // Lookups run in order on the running gid, so each sees the previous result. Only lookup
        // type 1, single substitution, is applied, and within a lookup the first subtable whose
        // coverage contains the gid wins.
        for (record in features) {
            val feature = record as Ud.n
            for (lookupId in feature.b.c as IntArray) {
                val lookup = data.h[lookupId]
                if (lookup.b.toInt() == 1) {
                    for (table in lookup.e as Array<j0_2>) {
                        val coverageIndex = (table.c as G2.c_2).b(lastGid)
                        if (coverageIndex >= 0) {
                            lastGid = table.b(lastGid, coverageIndex)
                            break
                        }
                    }
                } else {
                    Log.d(
                        "PdfBox-Android", "Skipping GSUB feature '" + feature.a +
                                "' because it requires unsupported lookup table type " + lookup.b
                    )
                }
            }
        }
        // i maps original to result for the fast path above, and j maps result back to original
        // for f. When two originals reach the same result, j keeps the later one.
        cache[originalGid] = lastGid
        data.j[lastGid] = originalGid

        return lastGid
    }

    override fun m(bundle: Bundle?): n2.b? {
        val context = (c as WeakReference<*>).get() as Context?
        if (context != null) {
            // The !! throws when the context is alive but bundle is null. A missing album returns
            // null, the same as a collected context.
            val album = bundle!!.getParcelable<If.a_2>("args_album")
            if (album != null) {
                val isAll = album.c()
                var enableCapture = false
                // Capture can only be enabled for the album whose c() is true, and then only when
                // args_enable_capture is set.
                val capture = isAll && bundle.getBoolean("args_enable_capture", false)
                val selectionArgs: Array<String>
                val selection: String
                if (album.c()) {
                    selectionArgs = Jf.c_2.w
                    selection = "(media_type=? OR media_type=?) AND _size>0"
                    enableCapture = capture
                } else {
                    selectionArgs = arrayOf(1.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(), album.b)
                    selection = "(media_type=? OR media_type=?) AND  bucket_id=? AND _size>0"
                }
                return Jf.c_2(context, selection, selectionArgs, enableCapture)
            }
        }
        return null
    }

    /**
     * Consecutive offsets merge into the last list entry. Adding 5 then 3 leaves 8, while 5 then
     * -5 sums to 0 and removes the entry. A zero offset is ignored. Clearing d makes the next p
     * start a new text entry.
     */
    fun o(offset: Float) {
        if (offset != 0f) {
            val last = e as Float?
            val parts = c as ArrayList<Any?>
            if (last != null) {
                val sum = last + offset
                e = sum
                // remove last offset if it has become 0
                if (sum != 0f) {
                    parts[parts.size - 1] = e
                } else {
                    parts.removeAt(parts.size - 1)
                }
            } else {
                e = offset
                parts.add(e)
            }
            d = null
        }
    }

    /**
     * Consecutive text merges into the last entry: p("ab") then p("c") leaves one entry "abc".
     * Clearing e makes the next o add a new offset entry instead of merging across the text.
     */
    fun p(textPart: String) {
        if (textPart.isNotEmpty()) {
            // append new text
            if (d == null) {
                d = textPart
                (c as ArrayList<Any?>).add(textPart)
            } else {
                d = StringBuilder().apply {
                    append(d as String)
                    append(textPart)
                }.toString()
                (c as ArrayList<Any?>)[(c as ArrayList<Any?>).size - 1] = d as String
            }
            e = null
        }
    }

    fun q(item: o0_2) {
        (d as ArrayList<Any?>).add(item)
    }

    fun r(pointerId: Long, prune: Boolean, nodes: List<*>) {
        val root = d as E0.i_2
        val map = e as y_2
        // clear the pointer id to nodes map
        map.e = 0
        val metadata = map.a
        if (metadata !== y.Q_2.a) {
            R5.b.H(metadata)
            val meta = map.a
            val capacity = map.d
            val index = capacity shr 3
            val word = meta[index]
            val mask = 255L shl ((capacity and 7) shl 3)
            meta[index] = (word and mask.inv()) or mask
        }
        R5.b.E(0, map.d, null, map.c)
        map.f = y.Q_2.a(map.d) - map.e

        // Nodes are walked from the root. While merging, each node is matched against the parent's
        // children by b_4. The first miss stops merging, so every deeper node gets a new child
        // even where a match would exist.
        var parent: E0.i_2 = root
        var merging = true
        for (i in 0 until nodes.size) {
            val modifierNode = nodes[i] as l0.q_2
            var existing: E0.h_2? = null
            if (merging) {
                val children = parent.a
                val count = children.d
                if (count > 0) {
                    val content = children.b_4
                    var j = 0
                    do {
                        val candidate = content[j] as E0.h_2
                        if (candidate.b_4 == modifierNode) {
                            existing = candidate
                            break
                        }
                        j++
                    } while (j < count)
                }
                if (existing == null) {
                    merging = false
                }
            }
            val hitNode: E0.h_2
            // A matched child is flagged h and gains pointerId. Both branches append the node to
            // the list kept for pointerId, creating that list on first use.
            if (existing != null) {
                existing.h = true
                existing.c.g(pointerId)
                var list = map.a(pointerId)
                if (list == null) {
                    val created = C_2()
                    list = created
                    map.d(pointerId, created)
                }
                (list as C_2).a(existing)
                hitNode = existing
            } else {
                hitNode = E0.h_2(modifierNode)
                hitNode.c.g(pointerId)
                var list = map.a(pointerId)
                if (list == null) {
                    val created = C_2()
                    list = created
                    map.d(pointerId, created)
                }
                (list as C_2).a(hitNode)
                // Only new nodes are attached to the parent; matched ones are already there.
                parent.a.b(hitNode)
            }
            parent = hitNode
        }

        if (prune) {
            // visit every occupied slot of the map
            val keys = map.b_4
            val values = map.c
            val meta = map.a
            val lastIndex = meta.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = meta[i]
                    if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                        // Metadata is read eight slots per word. On the last word, where i equals
                        // lastIndex, (i - lastIndex).inv() ushr 31 gives 1, so only 7 slots are
                        // read there.
                        val groupSize = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until groupSize) {
                            if ((slot and 0xffL) < 128L) {
                                val slotIndex = (i shl 3) + j
                                val key = keys[slotIndex]
                                val list = values[slotIndex] as C_2
                                val children = root.a
                                val count = children.d
                                if (count > 0) {
                                    val content = children.b_4
                                    var k = 0
                                    do {
                                        (content[k] as E0.h_2).g(key, list)
                                        k++
                                    } while (k < count)
                                }
                            }
                            // Shifts the next slot's byte into the low position for the check
                            // above.
                            slot = slot shr 8
                        }
                        if (groupSize != 8) {
                            return
                        }
                    }
                    if (i == lastIndex) {
                        return
                    }
                    i++
                }
            }
        }
    }

    fun s(entry: Xf.c_2) {
        (d as ConcurrentHashMap<Any?, Any?>)[entry.c()] = entry
        // Clears the evaluator so that u rebuilds it over the updated map d.
        e = null
    }

    override fun shutdown() {
        (c as ConnectivityManager).unregisterNetworkCallback(e as f_2)
    }

    fun t(states: IntArray?, animator: ValueAnimator) {
        val state = S7.a_2()
        animator.addListener(e as B6.a_2)
        (c as ArrayList<Any?>).add(state)
    }

    @Throws(JsonLogicParseException::class, JsonLogicEvaluationException::class)
    fun u(expr: String, data: HashMap<*, *>?): Any? {
        val cache = c as ConcurrentHashMap<Any?, Any?>
        // Each distinct expr string is parsed once and the parsed tree is kept in c. Two threads
        // meeting the same new expr may both parse it, and the later put wins.
        if (!cache.containsKey(expr)) {
            val parsed = try {
                Q7.q_2.t(v_2.H(expr), "$")
            } catch (ex: JsonSyntaxException) {
                throw JsonLogicParseException(ex)
            }
            cache[expr] = parsed
        }
        // The evaluator is built lazily from d and dropped again by s whenever an entry is added.
        if (e as Xf.b? == null) {
            e = Xf.b(d as ConcurrentHashMap<Any?, Any?>)
        }
        return (e as Xf.b).a(cache[expr] as Wf.c_2?, data, "$")
    }

    fun v() {
        (d as ArrayList<*>).clear()
        // Empties the stack and points e back at the root c before calling c.M().
        e = c as J_2?
        (c as J_2).M()
    }

    fun w(event: E0.e_2, isInBounds: Boolean): Boolean {
        val root = d as E0.i_2
        // Children are processed only when the root's a accepts the event.
        if (root.a(event.d as y.r_2?, c as u?, event, isInBounds)) {
            val children = root.a
            val count = children.d
            var dispatched = false
            if (count > 0) {
                val content = children.b_4
                var i = 0
                do {
                    // The call is written before || so that short-circuiting never skips a child;
                    // every child sees the event.
                    dispatched = (content[i] as E0.h_2).f(event, isInBounds) || dispatched
                } while (++i < count)
            }
            // The count is re-read before the second pass, so that pass sees any change to the
            // children made by the first.
            val finalCount = children.d
            var changed = false
            if (finalCount > 0) {
                val content = children.b_4
                var i = 0
                do {
                    changed = (content[i] as E0.h_2).e(event) || changed
                } while (++i < finalCount)
            }
            // root.b runs whenever the root accepted the event, even if no child reported a
            // change.
            root.b(event)
            if (changed || dispatched) {
                return true
            }
        }
        return false
    }

    @Throws(
        InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        NoSuchProviderException::class, CMSException::class
    )
    fun x(): Cipher {
        val cryptoParams = c as Kj.a_2
        val keyEncryptionAlgorithm = cryptoParams.b
        val algFactory = e as Rj.c_2
        val keyEncAlgCipher = algFactory.a(keyEncryptionAlgorithm)
        val contentEncryptionAlgorithm = cryptoParams.c
        val algorithm = cryptoParams.b
        val keyEncAlgOID = algorithm.b_4
        val key = d as Key

        // Content parameters that are present and not ij.m_2 are used to initialise the cipher.
        // Otherwise the OID checks below decide how init is called.
        if (contentEncryptionAlgorithm != null && contentEncryptionAlgorithm !is ij.m_2) {
            try {
                val algName = Rj.c_2.b_4[algorithm] as String?
                val helper = algFactory.a
                val algParams = run lookup@{
                    if (algName != null) {
                        try {
                            return@lookup helper.v(algName)
                        } catch (ex: NoSuchAlgorithmException) {
                            // try again using the original algorithm name
                        }
                    }
                    // Falls back to the OID string when the mapped name is absent or not known to
                    // helper.
                    helper.v(algorithm.b_4)
                }

                try {
                    // The parameters are passed to Q7.q_2.q together with algParams before init.
                    // An IOException there becomes CMSException.
                    Q7.q_2.q(algParams, contentEncryptionAlgorithm)
                } catch (ex: IOException) {
                    throw CMSException("error encoding algorithm parameters.", ex)
                }

                keyEncAlgCipher.init(Cipher.DECRYPT_MODE, key, algParams)
            } catch (ex: NoSuchAlgorithmException) {
                // When no parameters object can be made, only the listed OIDs retry init with an
                // IV taken from the content parameters; any other OID rethrows.
                if (keyEncAlgOID != Qj.a_2.a.b_4
                    && keyEncAlgOID != Qj.b.a
                    && keyEncAlgOID != "1.3.6.1.4.1.188.7.1.1.2"
                    && keyEncAlgOID != Qj.b.b_4
                    && keyEncAlgOID != Qj.b.c
                    && keyEncAlgOID != Qj.b.d
                ) {
                    throw ex
                }
                keyEncAlgCipher.init(
                    Cipher.DECRYPT_MODE,
                    key,
                    IvParameterSpec(ij.r_2.t(contentEncryptionAlgorithm).b_4)
                )
            }
            return keyEncAlgCipher
        }

        // With no usable parameters, the listed OIDs get an eight-byte IvParameterSpec from
        // ByteArray(8). All others are initialised with the key alone.
        if (keyEncAlgOID != Qj.a_2.a.b_4
            && keyEncAlgOID != Qj.b.a
            && keyEncAlgOID != "1.3.6.1.4.1.188.7.1.1.2"
            && keyEncAlgOID != "1.2.840.113533.7.66.10"
        ) {
            keyEncAlgCipher.init(Cipher.DECRYPT_MODE, key)
            return keyEncAlgCipher
        }
        keyEncAlgCipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ByteArray(8)))
        return keyEncAlgCipher
    }

    /**
     * Pushes the current e onto d and makes value current; v undoes all pushes at once.
     */
    fun y(value: Any?) {
        (d as ArrayList<Any?>).add(e)
        e = value
    }

    /**
     * Abandons a write from M. The stream is synced and closed as in A, but .new is deleted
     * instead of renamed, so base keeps its old content.
     */
    fun z(out: FileOutputStream) {
        var success = false
        try {
            out.fd.sync()
            success = true
        } catch (ex: IOException) {
        }
        if (!success) {
            Log.e("AtomicFile", "Failed to sync file output stream")
        }
        try {
            out.close()
        } catch (ex: IOException) {
            Log.e("AtomicFile", "Failed to close file output stream", ex)
        }

        val newFile = d as File
        if (!newFile.delete()) {
            Log.e("AtomicFile", "Failed to delete new file $newFile")
        }
    }

    companion object {
        @JvmStatic
        fun D(inflater: LayoutInflater): g_2 {
            val view = inflater.inflate(2131558591, null, false)
            var id = 2131362172
            if (m_2.n(2131362172, view) as ConstraintLayout? != null) {
                id = 2131363210
                val lottie = m_2.n(2131363210, view) as LottieAnimationView?
                if (lottie != null) {
                    id = 2131364171
                    val text = m_2.n(2131364171, view) as TextView?
                    if (text != null) {
                        return g_2(24, view as ConstraintLayout, lottie, text, false)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun G(cache: g_2, font: s_2, loader: Y0.e_2, value: Any?) {
            val key = Y0.n(font)

            synchronized(cache.e as S7.a_2) {
                if (value == null) {
                    (cache.d as X0.c_2).d(key, Y0.m_2(null))
                } else {
                    (cache.c as X0.b).b(key, Y0.m_2(value))
                }
            }
        }

        @JvmStatic
        fun I(file: File, base: File) {
            if (base.isDirectory && !base.delete()) {
                Log.e("AtomicFile", "Failed to delete file which is a directory $base")
            }

            if (!file.renameTo(base)) {
                Log.e("AtomicFile", "Failed to rename $file to $base")
            }
        }

        @JvmStatic
        fun N(arg: Any?): Boolean {
            if (arg == null) {
                return false
            }
            if (arg is Boolean) {
                return arg
            }
            if (arg is Number) {
                if (arg is Double) {
                    if (arg.isNaN()) return false
                    if (arg.isInfinite()) return true
                }
                if (arg is Float) {
                    if (arg.isNaN()) return false
                    if (arg.isInfinite()) return true
                }
                return arg.toDouble() != 0.0
            }
            if (arg is String) {
                return arg.isNotEmpty()
            }
            if (arg is Collection<*>) {
                return arg.isNotEmpty()
            }
            if (arg.javaClass.isArray) {
                return java.lang.reflect.Array.getLength(arg) > 0
            }
            return true
        }

        @JvmStatic
        fun n(observer: g_2, network: Network?, isOnline: Boolean) {
            val networks = (observer.c as ConnectivityManager).allNetworks
            var anyOnline = false
            for (candidate in networks) {
                val online = if (candidate == network) {
                    isOnline
                } else {
                    val caps = (observer.c as ConnectivityManager).getNetworkCapabilities(candidate)
                    caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
                if (online) {
                    anyOnline = true
                    break
                }
            }

            val callbacks = observer.d as l_2
            val handled: Unit? = if (callbacks.c.get() as r3.l_2? != null) {
                callbacks.e = anyOnline
                Unit
            } else {
                null
            }
            if (handled == null) {
                callbacks.a()
            }
        }
    }
}
