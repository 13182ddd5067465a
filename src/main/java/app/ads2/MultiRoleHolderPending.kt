/*
 * Packs many unrelated roles into one class with a fixed `kind` tag and four untyped slots; each
 * constructor fills the slots for one role, and each method reads them back with casts that fit
 * only the role its constructor set up. Roles here include an action-mode callback adapter (kind
 * 17), a hash-chain key generator (kind 2), a finite-field squaring-matrix inverter (kind 6), a
 * fling decay calculator (kind 1), a dependency graph for topological sorting (kind 26), a
 * database accessor (kind 0), a shim-activity listener (kind 22), view bindings (kinds 11 and 12)
 * and an interstitial-ad load listener. Calling a method meant for another kind fails on the first
 * cast of a slot. For the key-generator role, importKeys must run before chain or getPublicKey,
 * because those read the seeds from third and fourth.
 */
package app.ads2

import A.o0_2
import A.p0_2
import B.u
import Z.a0_2
import a2.w_2
import ag.P_2
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.T_2
import androidx.work.impl.WorkDatabase_Impl
import bg.F0_2
import bg.T1_2
import bg.y0_2
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.play.core.hsdp.service.HsdpShimActivity
import com.syneza.cam.scanner.free.views.widget.GradientBorderTextView
import com.hm.admanagerx.AdsExtFunKt
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import ij.Y_2
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import org.bouncycastle.operator.OperatorCreationException
import q.z_2
import y.U_2
import y2.F_2
import y2.M_2

/**
 * One instance serves only the interfaces its kind prepared: the action-mode methods need the kind
 * 17 slots, c() needs a view in first, and the ad callbacks need a loader in first and an ad
 * config in second.
 */
class MultiRoleHolder : P2.a_2, androidx.appcompat.view.a_2, k7.a_2, InterstitialAdLoadListener {
    /**
     * Set once in a constructor. Only c() and the single-argument constructor branch on it; every
     * other method just casts the slots.
     */
    @JvmField
    val kind: Int

    /**
     * The role's main collaborator, for example the parameters (kind 2), the platform callback
     * (kind 17), the database (kind 0), the root view (binding kinds) or the field (kind 6).
     */
    @JvmField
    var first: Any? = null

    /**
     * Second collaborator, for example the hash functions for kind 2, the Context for kind 17, the
     * edge map for kind 26 or the modulus for kind 6.
     */
    @JvmField
    var second: Any? = null

    /**
     * Third slot, for example the secret key seed for kind 2, the wrapper list for kind 17 or the
     * reduced powers for kind 6. Kind 1 fills it lazily in velocityFromNanos.
     */
    @JvmField
    var third: Any? = null

    /**
     * Fourth slot, for example the public seed for kind 2, the menu map for kind 17, the inverse
     * matrix for kind 6 or the owning activity for kind 22. Kind 1 fills it lazily in targetValue.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Only kind 26 gets collections. Its second is the node-to-edges map that visit() reads, third
     * is a list and fourth is a set. Every other kind passed here gets two empty texts plus two
     * certificate end-marker lines.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                first = M1.d_2(10)
                second = U_2<Any?, Any?>(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            else -> {
                first = ""
                second = ""
                third = "-----END CERTIFICATE-----"
                fourth = "-----END X509 CERTIFICATE-----"
            }
        }
    }

    /**
     * Stores the four slots exactly as given. The binding factories below use this with kinds 11
     * and 12 and pass the root view as first, so c() can return it.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Leaves all four slots null, and the flag is not read. Methods that cast a slot to a non-null
     * type will fail on such an instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Rejects null params, then sizes both seed buffers to the digest size params.b. importKeys
     * later replaces them only with arrays of that same length.
     */
    constructor(params: Dk.m_2?) {
        kind = 2
        if (params == null) {
            throw NullPointerException("params == null")
        }
        first = params
        val digest = params.e as ij.q_2
        val digestSize = params.b
        second = A3.h_2(digestSize, digest)
        third = ByteArray(digestSize)
        fourth = ByteArray(digestSize)
    }

    /**
     * Kind 3 keeps only params in first and leaves the other three slots null.
     */
    constructor(params: Dk.t_2?) {
        kind = 3
        second = null
        third = null
        fourth = null
        first = params
    }

    // Builds the squares of x modulo the field polynomial and inverts that matrix by Gauss-Jordan elimination.
    constructor(field: Tk.b, modulus: Tk.e_2) {
        // Slot layout for kind 6: first is the field, second the modulus, third the reduced even
        // powers and fourth the inverse matrix built at the end.
        kind = 6
        first = field
        second = modulus
        val coefficients = modulus.c
        // If the last coefficient is zero, degree becomes -1, and arrayOfNulls(-1) then throws
        // NegativeArraySizeException. The modulus must therefore keep a nonzero coefficient in its
        // last array slot.
        var degree = coefficients.size - 1
        if (coefficients[degree] == 0) {
            degree = -1
        }
        third = arrayOfNulls<Tk.e_2>(degree)
        val gf = first as Tk.b
        // Rows below half need no reduction, because exponent 2i stays under degree. For degree 5,
        // half is 2, so rows 0 and 1 are the plain monomials of exponent 0 and 2, while rows 2 to
        // 4 (exponents 4, 6 and 8) go through the division loop. Row 2 leaves that loop at once,
        // since 5 <= 4 is false.
        val half = degree shr 1
        for (i in 0 until half) {
            // shift is 2i, so the monomial array is all zeros except a 1 at index 2i.
            val shift = i shl 1
            val monomial = IntArray(shift + 1)
            monomial[shift] = 1
            (third as Array<Tk.e_2?>)[i] = Tk.e_2(gf, monomial)
        }
        // Each remaining monomial of exponent 2j is reduced against the modulus by long division,
        // and only the remainder is stored.
        for (j in half until degree) {
            val shift = j shl 1
            val monomial = IntArray(shift + 1)
            monomial[shift] = 1
            val power = Tk.e_2(gf, monomial)
            val squares = third as Array<Tk.e_2?>
            val powerCoefficients = power.c
            val modulusCoefficients = modulus.c
            val modulusDegree = Tk.e_2.b(modulusCoefficients)
            if (modulusDegree == -1) {
                throw ArithmeticException("Division by zero")
            }
            val length = powerCoefficients.size
            var remainder = IntArray(length)
            val headIndex = Tk.e_2.b(modulusCoefficients)
            // The inverse of the modulus's top coefficient is computed once here and reused on
            // every pass of the division.
            val headInverse = gf.a(if (headIndex == -1) 0 else modulusCoefficients[headIndex])
            System.arraycopy(powerCoefficients, 0, remainder, 0, length)
            // Each pass cancels the remainder's top term. The degree is re-read after every
            // update, so the loop ends only once it drops below modulusDegree.
            while (modulusDegree <= Tk.e_2.b(remainder)) {
                val remainderDegree = Tk.e_2.b(remainder)
                // factor scales the modulus so that its top term matches the remainder's current
                // top term.
                val factor = x5.c_2.w(if (remainderDegree == -1) 0 else remainder[remainderDegree], headInverse, gf.b)
                // Copying the modulus coefficients starting at offset shiftBy lines the modulus's
                // top term up with the remainder's top term. For a remainder of degree 8 and a
                // modulus of degree 5, the copy starts at index 3.
                val shiftBy = Tk.e_2.b(remainder) - modulusDegree
                val modulusHead = Tk.e_2.b(modulusCoefficients)
                val shifted: IntArray
                if (modulusHead == -1) {
                    shifted = IntArray(1)
                } else {
                    shifted = IntArray(modulusHead + shiftBy + 1)
                    System.arraycopy(modulusCoefficients, 0, shifted, shiftBy, modulusHead + 1)
                }
                // The remainder is replaced by its combination with the scaled, shifted modulus.
                // The loop relies on this step cancelling the top term so that the degree falls.
                remainder = power.a(power.f(factor, shifted), remainder)
            }
            squares[j] = Tk.e_2(gf, remainder)
        }
        val fieldCoefficients = (second as Tk.e_2).c
        // The same zero-top-coefficient rule as above applies: the matrix dimension comes from
        // second's coefficient array.
        var size = fieldCoefficients.size - 1
        if (fieldCoefficients[size] == 0) {
            size = -1
        }
        // matrix holds deep copies of the rows in third, so the elimination below can rewrite them
        // and leave third unchanged.
        val matrix = arrayOfNulls<Tk.e_2>(size)
        for (row in size - 1 downTo 0) {
            val square = (third as Array<Tk.e_2?>)[row]!!
            val copy = Tk.e_2()
            copy.a = square.a
            copy.b = square.b
            val squareCoefficients = square.c
            val copied = IntArray(squareCoefficients.size)
            System.arraycopy(squareCoefficients, 0, copied, 0, squareCoefficients.size)
            copy.c = copied
            matrix[row] = copy
        }
        // fourth starts as the identity: row r has a single 1 at index r. Every swap, scaling and
        // row combination done on matrix is repeated on fourth, so when matrix reaches the
        // identity, fourth holds its inverse.
        fourth = arrayOfNulls<Tk.e_2>(size)
        val gf2 = first as Tk.b
        for (row in size - 1 downTo 0) {
            val identity = Tk.e_2()
            identity.a = gf2
            identity.b = row
            val unit = IntArray(row + 1)
            unit[row] = 1
            identity.c = unit
            (fourth as Array<Tk.e_2?>)[row] = identity
        }
        // Gauss-Jordan elimination, one column at a time: find a nonzero pivot, scale its row so
        // the pivot becomes 1, then clear this column from every other row.
        for (col in 0 until size) {
            // A zero pivot is swapped with the first lower row that has a nonzero entry in this
            // column. The same two rows of fourth are swapped so both matrices stay in step.
            if (matrix[col]!!.d(col) == 0) {
                var swapped = false
                var other = col + 1
                while (other < size) {
                    if (matrix[other]!!.d(col) != 0) {
                        val tmp = matrix[col]
                        matrix[col] = matrix[other]
                        matrix[other] = tmp
                        val inverse = fourth as Array<Tk.e_2?>
                        val tmpInverse = inverse[col]
                        inverse[col] = inverse[other]
                        inverse[other] = tmpInverse
                        // Setting other to size, followed by the increment below, ends the search
                        // after the first swap.
                        other = size
                        swapped = true
                    }
                    other++
                }
                // No lower row had a nonzero entry in this column, so the column cannot be
                // cleared.
                if (!swapped) {
                    throw ArithmeticException("Squaring matrix is not invertible.")
                }
            }
            // The inverse of the pivot entry. Scaling the pivot row and its partner row in fourth
            // by it turns the pivot into 1.
            val coefficientInverse = gf2.a(matrix[col]!!.d(col))
            val pivot = matrix[col]!!
            if (!pivot.a.b(coefficientInverse)) {
                throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
            }
            pivot.c = pivot.f(coefficientInverse, pivot.c)
            pivot.c()
            val inversePivot = (fourth as Array<Tk.e_2?>)[col]!!
            if (!inversePivot.a.b(coefficientInverse)) {
                throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
            }
            inversePivot.c = inversePivot.f(coefficientInverse, inversePivot.c)
            inversePivot.c()
            // With the pivot now 1, each other row's entry in column col is the factor by which
            // the pivot row is scaled and combined into it. The same step is applied to the
            // matching rows of fourth.
            for (row in 0 until size) {
                if (row != col) {
                    val factor = matrix[row]!!.d(col)
                    // Rows that are already zero in this column are left untouched.
                    if (factor != 0) {
                        val pivotRow = matrix[col]!!
                        val pivotField = pivotRow.a
                        if (!pivotField.b(factor)) {
                            throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
                        }
                        val scaled = Tk.e_2(pivotField, pivotRow.f(factor, pivotRow.c))
                        val inverseRow = (fourth as Array<Tk.e_2?>)[col]!!
                        val inverseField = inverseRow.a
                        if (!inverseField.b(factor)) {
                            throw ArithmeticException("Not an element of the finite field this polynomial is defined over.")
                        }
                        val scaledInverse = Tk.e_2(inverseField, inverseRow.f(factor, inverseRow.c))
                        val target = matrix[row]!!
                        target.c = target.a(target.c, scaled.c)
                        target.c()
                        val inverseTarget = (fourth as Array<Tk.e_2?>)[row]!!
                        inverseTarget.c = inverseTarget.a(inverseTarget.c, scaledInverse.c)
                        inverseTarget.c()
                    }
                }
            }
        }
    }

    /**
     * Kind 25 stores the creative and impression types in third and fourth and the two owners in
     * first and second. This constructor performs no checks; createSessionConfiguration does them.
     */
    constructor(creativeType: pc.d_2?, impressionType: pc.e_2?, impressionOwner: pc.f_2?, otherOwner: pc.f_2?) {
        kind = 25
        third = creativeType
        fourth = impressionType
        first = impressionOwner
        second = otherOwner
    }

    /**
     * Keeps the two extras and the map that onError hands on when it starts its fallback intent,
     * along with the activity whose fields the callbacks set.
     */
    constructor(activity: HsdpShimActivity, firstExtra: String?, secondExtra: String?, extras: HashMap<*, *>?) {
        kind = 22
        first = firstExtra
        second = secondExtra
        third = extras
        fourth = activity
    }

    /**
     * first is the database that getSystemIdInfo and insertSystemIdInfo use, and second is the
     * object insertSystemIdInfo calls to write a row.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        first = database
        second = n3.b(database, 2)
        third = h_2(database, 0)
        fourth = h_2(database, 1)
    }

    /**
     * Reserves two chars per metadata entry in second, so each entry's codepoint can be written at
     * index*2. A supplementary codepoint fills both chars; any other codepoint fills only the
     * first.
     */
    constructor(typeface: Typeface?, metadataList: b2.b) {
        kind = 16
        fourth = typeface
        first = metadataList
        third = a2.t_2(1024)
        // A zero offset means the vector is absent, and the count is taken as 0. Otherwise the int
        // at position is a relative offset to the vector start, and the first int there is the
        // length.
        val listOffset = metadataList.a(6)
        val listLength: Int
        if (listOffset != 0) {
            val position = listOffset + metadataList.b_4
            val vectorStart = (metadataList.e as ByteBuffer).getInt(position) + position
            listLength = (metadataList.e as ByteBuffer).getInt(vectorStart)
        } else {
            listLength = 0
        }
        second = CharArray(listLength * 2)
        // The same count is read a second time here to bound the loop.
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val position = countOffset + metadataList.b_4
            val vectorStart = (metadataList.e as ByteBuffer).getInt(position) + position
            count = (metadataList.e as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val item = w_2(this, index)
            val metadata = item.b()
            val idOffset = metadata.a(4)
            val codepoint = if (idOffset != 0) (metadata.e as ByteBuffer).getInt(idOffset + metadata.b_4) else 0
            // Character.toChars throws if codepoint is not a valid Unicode codepoint.
            Character.toChars(codepoint, second as CharArray, index * 2)
            val codepointsMetadata = item.b()
            val codepointsOffset = codepointsMetadata.a(16)
            val codepointsLength: Int
            if (codepointsOffset != 0) {
                val position = codepointsOffset + codepointsMetadata.b_4
                val vectorStart = (codepointsMetadata.e as ByteBuffer).getInt(position) + position
                codepointsLength = (codepointsMetadata.e as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            // Every entry must list at least one codepoint; otherwise the check fails with the
            // given message.
            x5.c_2.a(codepointsLength > 0, "invalid metadata codepoint length")
            val lengthMetadata = item.b()
            val lengthOffset = lengthMetadata.a(16)
            val length: Int
            if (lengthOffset != 0) {
                val position = lengthOffset + lengthMetadata.b_4
                val vectorStart = (lengthMetadata.e as ByteBuffer).getInt(position) + position
                length = (lengthMetadata.e as ByteBuffer).getInt(vectorStart)
            } else {
                length = 0
            }
            (third as a2.t_2).a(item, 0, length - 1)
        }
    }

    /**
     * Looks up the provider for the owner's policy name, and a missing provider throws with that
     * name in the message. second is then created by the provider from helper.
     */
    constructor(owner: T1_2, helper: y0_2?) {
        kind = 18
        fourth = owner
        first = helper
        val registry = owner.c as P_2
        val policy = owner.d as String?
        val provider = registry.b(policy)
        third = provider
        if (provider == null) {
            throw IllegalStateException(A.a_2.m("Could not find policy '", policy,
                    "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."))
        }
        second = provider.b(helper)
    }

    /**
     * first is the decay spec that targetValue and velocityFromNanos read. Their result vectors
     * start null and are created on first use.
     */
    constructor(spec: Qd.p_2?) {
        kind = 1
        first = spec
    }

    /**
     * Adapts a platform ActionMode.Callback. third caches one wrapper per action mode and fourth
     * maps each menu to its wrapped form; both are filled on demand by the callbacks below.
     */
    constructor(context: Context?, callback: ActionMode.Callback?) {
        kind = 17
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = U_2<Any?, Any?>(0)
    }

    /**
     * Kind 19 gets a fresh plain object in first and an empty set in second, with the owner kept
     * in fourth.
     */
    constructor(owner: F0_2?) {
        kind = 19
        fourth = owner
        first = Any()
        second = HashSet<Any?>()
    }

    /**
     * Forwards the destroy event to the platform callback, passing the cached wrapper for mode.
     */
    override fun a(mode: androidx.appcompat.view.b?) {
        val wrapper = getActionModeWrapper(mode)
        (first as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    /**
     * Each menu is wrapped once and cached in fourth, so create and prepare calls for the same
     * menu pass the same wrapped Menu to the callback.
     */
    override fun b(mode: androidx.appcompat.view.b?, menu: q.k_2?): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as U_2<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = z_2(second as Context?, menu)
            menus.put(menu, wrappedMenu)
        }
        return (first as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Every branch simply casts first; only the expected view type differs by kind. The slot must
     * therefore hold a view of that type, or the cast throws.
     */
    override fun c(): View {
        val viewForLayoutId = when (kind) {
            8, 9, 11, 12 -> first as ConstraintLayout
            10, 13 -> first as LinearLayout
            14 -> first as FrameLayout
            else -> first as ConstraintLayout
        }
        return viewForLayoutId
    }

    override fun d(mode: androidx.appcompat.view.b?, item: MenuItem?): Boolean {
        val wrapper = getActionModeWrapper(mode)
        // Menu items are wrapped afresh on every click and are not cached, unlike menus.
        val wrappedItem = q.r_2(second as Context?, item as H1.a_2?)
        return (first as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    /**
     * Uses the same cached menu lookup as create, so prepare receives the Menu object that create
     * saw.
     */
    override fun e(mode: androidx.appcompat.view.b?, menu: q.k_2?): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as U_2<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = z_2(second as Context?, menu)
            menus.put(menu, wrappedMenu)
        }
        return (first as ActionMode.Callback).onPrepareActionMode(wrapper, wrappedMenu)
    }

    // Applies the chaining function "steps" times to startHash.
    fun chain(startHash: ByteArray, steps: Int, address: Dk.k_2): ByteArray {
        // Recursive: the result for steps is built on the result for steps-1, so a chain of n
        // steps makes n nested calls, and its first hashing step happens at the deepest call.
        val params = first as Dk.m_2
        val digestSize = params.b
        // startHash must be exactly the digest size, params.b bytes long.
        if (startHash.size != digestSize) {
            throw IllegalArgumentException(a0_2.d(digestSize, "startHash needs to be ", "bytes"))
        }
        address.a()
        // steps is capped at params.c - 1; with c = 16, the longest allowed chain is 15 steps.
        // getPublicKey always asks for exactly that maximum.
        if (steps > params.c - 1) {
            throw IllegalArgumentException("max chain length must not be greater than w")
        }
        // Zero steps is the base case and returns the input array itself, unchanged.
        if (steps == 0) {
            return startHash
        }
        val previous = chain(startHash, steps - 1, address)
        val keyBuilder = Dk.i_2(1)
        keyBuilder.c = address.a
        keyBuilder.b = address.b
        keyBuilder.e = address.e
        keyBuilder.f = address.f
        // The key address copies the caller's address but sets g to steps-1 and d to 0. The mask
        // address below differs only in d = 1.
        keyBuilder.g = steps - 1
        keyBuilder.d = 0
        val keyAddress = Dk.k_2(keyBuilder)
        val publicSeed = fourth as ByteArray
        val keyAddressBytes = keyAddress.a()
        val hashFunctions = second as A3.h_2
        val key = hashFunctions.e(publicSeed, keyAddressBytes)
        val maskBuilder = Dk.i_2(1)
        maskBuilder.c = keyAddress.a
        maskBuilder.b = keyAddress.b
        maskBuilder.e = keyAddress.e
        maskBuilder.f = keyAddress.f
        maskBuilder.g = keyAddress.g
        maskBuilder.d = 1
        val maskAddress = Dk.k_2(maskBuilder)
        // Both the key and the mask come from the public seed in fourth, so importKeys must have
        // run first.
        val mask = hashFunctions.e(fourth as ByteArray, maskAddress.a())
        val masked = ByteArray(digestSize)
        // XORs each byte of the previous step's output with the mask before the keyed hash.
        for (i in 0 until digestSize) {
            masked[i] = (previous[i].toInt() xor mask[i].toInt()).toByte()
        }
        val keyLength = key.size
        val expectedLength = hashFunctions.c
        // The key and the masked input must both match the hash functions' expected length,
        // otherwise these throw.
        if (keyLength != expectedLength) throw IllegalArgumentException("wrong key length")
        if (digestSize != expectedLength) throw IllegalArgumentException("wrong in length")
        return hashFunctions.k(key, 0, masked)
    }

    // Depth-first visit for a topological sort of the dependency graph.
    fun visit(node: Any?, sorted: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // A node already in sorted has been fully handled, so it is skipped. This also means a
        // shared dependency is emitted only once.
        if (sorted.contains(node)) return
        // A node still in visiting is on the current path, so reaching it again means the graph
        // has a cycle.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // second maps each node to its dependency list; a node with no entry counts as a leaf.
        val edges = (second as U_2<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (j in 0 until size) {
                visit(edges[j], sorted, visiting)
            }
        }
        visiting.remove(node)
        // A node is appended only after all its dependencies, so sorted lists dependencies first.
        // With edges A→[B] and B→[C], visiting A appends C, then B, then A.
        sorted.add(node)
    }

    /**
     * Searches linearly for a wrapper whose b is the very same object as mode (identity, not
     * equals). On a miss it creates and caches a new wrapper, so the list grows by one for each
     * distinct mode.
     */
    fun getActionModeWrapper(mode: androidx.appcompat.view.b?): androidx.appcompat.view.f_2 {
        val wrappers = third as ArrayList<androidx.appcompat.view.f_2?>
        val size = wrappers.size
        var i1 = 0
        while (i1 < size) {
            val wrapper = wrappers[i1]
            if (wrapper != null && wrapper.b === mode) return wrapper
            i1++
        }
        val created = androidx.appcompat.view.f_2(second as Context?, mode)
        wrappers.add(created)
        return created
    }

    @Throws(OperatorCreationException::class)
    fun findOperator(signatureAlgorithm: Kj.a_2, digestAlgorithm: Kj.a_2): ik.a_2 {
        // fourth supplies two tables keyed by algorithm identifier, one for digest names and one
        // for encryption names.
        val nameFinder = fourth as Dc.h_2
        val algorithm = signatureAlgorithm.b
        val name: String
        // Several known identifiers map straight to fixed names and skip the table lookups.
        if (pj.a_2.a.o(algorithm)) {
            name = ""
        } else if (pj.a_2.b.o(algorithm)) {
            name = ""
        } else if (Cj.b.m2.o(algorithm)) {
            name = ""
        } else if (algorithm.x(jj.a_2.A)) {
            name = ""
        } else if (xj.a_2.e.o(algorithm)) {
            name = "COMPOSITE"
        } else if (jj.a_2.Y.o(algorithm)) {
            name = "Falcon-512"
        } else if (jj.a_2.Z.o(algorithm)) {
            name = "Falcon-1024"
        } else if (jj.a_2.T.o(algorithm)) {
            name = "Picnic"
        } else {
            // General case: the name is a digest name, then "with", then an encryption name, and
            // each part falls back to the raw OID text when the table has no entry.
            val digestNames = nameFinder.b_4
            var digestName = digestNames.get(algorithm) as String?
            val oid = algorithm.b_4
            if (digestName == null) {
                digestName = oid
            }
            // If the algorithm has no digest name, the digest part comes from digestAlgorithm
            // instead. For example, digest name D and encryption name E give "DwithE".
            val equals = digestName == oid
            val encryptionNames = nameFinder.a
            if (!equals) {
                val builder = h1.a_2.q(digestName, "with")
                val encryptionName = encryptionNames.get(algorithm) as String?
                name = builder.append(encryptionName ?: oid).toString()
            } else {
                val builder = StringBuilder()
                val digestOid = digestAlgorithm.b
                val digestOidName = digestNames.get(digestOid) as String?
                val withBuilder = builder.append(digestOidName ?: digestOid.b_4).append("with")
                val encryptionName = encryptionNames.get(algorithm) as String?
                name = withBuilder.append(encryptionName ?: oid).toString()
            }
        }
        val lookupName = Wk.f_2.d(name)
        // An unknown name throws, and the message includes the name that was looked up.
        val algorithmId = ik.e_2.a.get(lookupName) as ij.q_2?
            ?: throw IllegalArgumentException("Unknown signature type requested: " + lookupName)
        val identifier: Kj.a_2
        // Names in ik.e_2.b_4 get an identifier without parameters. Other names get the parameters
        // stored for that name, or Y_2.c when none are stored.
        if (ik.e_2.b_4.contains(algorithmId)) {
            identifier = Kj.a_2(algorithmId)
        } else {
            val parameters = ik.e_2.c
            identifier = if (parameters.containsKey(lookupName)) {
                Kj.a_2(algorithmId, parameters.get(lookupName) as ij.g_2?)
            } else {
                Kj.a_2(algorithmId, Y_2.c)
            }
        }
        // The resulting identifier keeps the resolved OID but takes its parameters from the
        // caller's signatureAlgorithm.
        val withParameters = Kj.a_2(identifier.b, signatureAlgorithm.c)
        return (first as ik.b).b(withParameters)
    }

    /**
     * For each of the params.d chains, sets the chain field f to i1, derives that chain's start
     * from the secret key seed in third and the index bytes, then runs the full chain of params.c
     * - 1 steps. The seeds must already have been set by importKeys.
     */
    fun getPublicKey(address: Dk.k_2): A7.b {
        var hashAddress = address
        val params = first as Dk.m_2
        val keys = arrayOfNulls<ByteArray>(params.d)
        var i1 = 0
        while (true) {
            val length = params.d
            if (i1 >= length) {
                return A7.b(params, keys)
            }
            val builder = Dk.i_2(1)
            builder.c = hashAddress.a
            builder.b = hashAddress.b
            builder.e = hashAddress.e
            builder.f = i1
            builder.g = hashAddress.g
            builder.d = hashAddress.d
            // hashAddress is replaced on every round, so each round copies its other fields from
            // the previous round's address.
            hashAddress = Dk.k_2(builder)
            if (i1 < 0 || i1 >= length) {
                break
            }
            val secretKeySeed = third as ByteArray
            val index = com.facebook.appevents.m_2.E(32, i1)
            keys[i1] = chain((second as A3.h_2).e(secretKeySeed, index), params.c - 1, hashAddress)
            i1++
        }
        throw IllegalArgumentException("index out of bounds")
    }

    /**
     * Looks up one row by work spec id and generation and returns null when nothing matches. The
     * finally block closes the cursor and releases the query even if reading throws.
     */
    fun getSystemIdInfo(id: j_2): g_2? {
        val workSpecId = id.a
        val query = M_2.a(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?")
        query.H(1, workSpecId)
        query.d(2, id.b.toLong())
        val database: F_2 = first as WorkDatabase_Impl
        database.b()
        val cursor = X4.a_2.e0(database, query)
        return try {
            // Column indexes are found by name, so the result does not depend on the table's
            // column order.
            val workSpecIdColumn = R5.b.J(cursor, "work_spec_id")
            val generationColumn = R5.b.J(cursor, "generation")
            val systemIdColumn = R5.b.J(cursor, "system_id")
            if (cursor.moveToFirst()) {
                g_2(cursor.getString(workSpecIdColumn), cursor.getInt(generationColumn), cursor.getInt(systemIdColumn))
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * The result vector in fourth is created on first use and reused, so the object returned is
     * overwritten by the next call. Each dimension gets value + signum(velocity) * distance; a
     * zero velocity therefore yields a target equal to the start value.
     */
    fun targetValue(initialValue: u, initialVelocity: u): u {
        if (fourth == null) {
            fourth = B.f_2.h(initialValue)
        }
        val size = (fourth as u).b()
        for (i1 in 0 until size) {
            val target = fourth as u
            val value = initialValue.a(i1)
            val velocity = initialVelocity.a(i1)
            val decay = (first as Qd.p_2).c as o0_2
            val splineDeceleration = decay.c(velocity)
            val decelerationRate = p0_2.a
            val scale = decay.a * decay.b
            val distance = (Math.exp(decelerationRate / (decelerationRate - 1.0) * splineDeceleration) * scale).toFloat()
            target.e(Math.signum(velocity) * distance + value, i1)
        }
        return fourth as u
    }

    /**
     * Reuses the vector in third the same way targetValue reuses fourth. The elapsed fraction is
     * playTime / duration, or 1 when duration is not positive; for example, 500,000,000 ns is 500
     * ms, which with a 1000 ms duration gives 0.5.
     */
    fun velocityFromNanos(playTimeNanos: Long, initialValue: u, initialVelocity: u): u {
        if (third == null) {
            third = B.f_2.h(initialValue)
        }
        val size = (third as u).b()
        for (i1 in 0 until size) {
            val velocityVector = third as u
            val velocity = initialVelocity.a(i1)
            val spec = first as Qd.p_2
            // Integer division truncates, so 1,999,999 ns counts as 1 ms.
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (spec.c as o0_2).a(velocity)
            val duration = flingInfo.c
            val point = A.c_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f)
            // The value from point at that fraction is scaled by flingInfo.b / duration and
            // multiplied by 1000, turning a per-millisecond rate into a per-second one; its sign
            // follows flingInfo.a.
            velocityVector.e(Math.signum(flingInfo.a) * point.b * flingInfo.b / duration * 1000.0f, i1)
        }
        return third as u
    }

    /**
     * Logs an event named from the config plus the ad type and "_failed", clears the loader's held
     * ad, passes the error description to the holder in third if one is set, and sets loader.b to
     * false.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        val loader = first as nc.d_2
        val application = loader.a
        val builder = StringBuilder()
        val adConfig = second as com.hm.admanagerx.d_2
        com.google.android.gms.internal.mlkit_common.a_2.u(adConfig, builder, '_')
        AdsExtFunKt.t(application, builder.append(adConfig.b.getAdType()).append("_failed").toString())
        adConfig.name
        adConfig.b.getAdType()
        AdsExtFunKt.o(error.toString(), "YandexInterAdLoaderX")
        loader.c = null
        val errorData = third as T_2?
        errorData?.k(error.getDescription())
        nc.d_2.a(loader)
        loader.b = false
        loader.d().trackAdLoadFailed()
    }

    /**
     * Logs a "_loaded" event, stores the ad in the loader, attaches an event listener built from
     * the loader and the config, then hands the ad to the holder in fourth if one is set.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        val loader = first as nc.d_2
        val application = loader.a
        val builder = StringBuilder()
        val adConfig = second as com.hm.admanagerx.d_2
        com.google.android.gms.internal.mlkit_common.a_2.u(adConfig, builder, '_')
        AdsExtFunKt.t(application, builder.append(adConfig.b.getAdType()).append("_loaded").toString())
        val logBuilder = StringBuilder()
        com.google.android.gms.internal.mlkit_common.a_2.u(adConfig, logBuilder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.t(adConfig.b, logBuilder, " Ad loaded", "YandexInterAdLoaderX")
        loader.c = interstitialAd
        interstitialAd.setAdEventListener(l_2(16, loader, adConfig))
        val loadedData = fourth as T_2?
        loadedData?.k(interstitialAd)
        loader.b = false
        loader.d().trackAdLoaded()
    }

    /**
     * This callback and the next two are not supported from the shim activity and always throw.
     */
    override fun onAffordanceEnded() {
        throw UnsupportedOperationException("not supported when to call HSDP service from shim activity")
    }

    override fun onAffordanceStarted() {
        throw UnsupportedOperationException("not supported when to call HSDP service from shim activity")
    }

    override fun onDeepLinkStarted() {
        throw UnsupportedOperationException("not supported when to call HSDP service from shim activity")
    }

    /**
     * A dismissal before the UI has been shown is ignored unless the bundle's dldpRedirect flag is
     * set. Otherwise the activity clears b and finishes.
     */
    override fun onDismissed(bundle: Bundle) {
        val loggable = Log.isLoggable("HsdpShimActivity", 4)
        val activity = fourth as HsdpShimActivity
        if (loggable) {
            Log.i("HsdpShimActivity", "HSDP service based UI dismissed. hasBeenShown=" + activity.c)
        }
        val redirect = bundle.getBoolean("dldpRedirect", false)
        if (!activity.c && !redirect) {
            Log.i("HsdpShimActivity", "Ignore dismiss before shown (likely temporary reuse cleanup)")
            return
        }
        Log.i("HsdpShimActivity", "Finish the shim activity.")
        activity.b = null
        activity.finish()
    }

    /**
     * On error, starts an intent built from the stored extras and map, then resets both activity
     * fields and finishes.
     */
    override fun onError(bundle: Bundle) {
        Log.e("HsdpShimActivity", "HSDP service based UI error: " + bundle + ". Finish the shim activity.")
        val intent = h7.b.I(first as String?, second as String?, third as HashMap<String, String>?)
        val activity = fourth as HsdpShimActivity
        activity.startActivityForResult(intent, 0)
        activity.b = null
        activity.c = false
        activity.finish()
    }

    /**
     * Sets the flag that onDismissed checks, so any later dismissal finishes the activity.
     */
    override fun onShown(bundle: Bundle) {
        Log.i("HsdpShimActivity", "HSDP service based UI shown")
        (fourth as HsdpShimActivity).c = true
    }

    /**
     * The derived address copies only fields c, b and e from address; its other fields stay as the
     * fresh builder set them.
     */
    fun deriveSecretKeySeed(secretKeySeed: ByteArray?, address: Dk.k_2): ByteArray {
        val builder = Dk.i_2(1)
        builder.c = address.a
        builder.b = address.b
        builder.e = address.e
        val addressBytes = Dk.k_2(builder).a()
        return (second as A3.h_2).e(secretKeySeed, addressBytes)
    }

    /**
     * Both seeds must match the digest size before either is stored. A mismatch throws and leaves
     * the old seeds in place.
     */
    fun importKeys(secretKeySeed: ByteArray, publicSeed: ByteArray?) {
        val length = secretKeySeed.size
        val digestSize = (first as Dk.m_2).b
        if (length != digestSize) {
            throw IllegalArgumentException("size of secretKeySeed needs to be equal to size of digest")
        }
        if (publicSeed == null) {
            throw NullPointerException("publicSeed == null")
        }
        if (publicSeed.size != digestSize) {
            throw IllegalArgumentException("size of publicSeed needs to be equal to size of digest")
        }
        third = secretKeySeed
        fourth = publicSeed
    }

    /**
     * Runs the insert between database.c() and database.u(), with database.g() in finally, so it
     * runs whether or not the insert throws.
     */
    fun insertSystemIdInfo(info: g_2?) {
        val database: F_2 = first as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (second as n3.b).o(info)
            database.u()
        } finally {
            database.g()
        }
    }

    companion object {
        /**
         * Rejects NONE as the impression owner, and rejects DEFINED_BY_JAVASCRIPT for either type
         * when the owner is NATIVE. Every other combination is stored as given.
         */
        @JvmStatic
        fun createSessionConfiguration(
            creativeType: pc.d_2?,
            impressionType: pc.e_2?,
            impressionOwner: pc.f_2?,
            otherOwner: pc.f_2?
        ): MultiRoleHolder {
            if (impressionOwner == pc.f_2.NONE) {
                throw IllegalArgumentException("Impression owner is none")
            }
            if (creativeType == pc.d_2.DEFINED_BY_JAVASCRIPT && impressionOwner == pc.f_2.NATIVE) {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            if (impressionType == pc.e_2.DEFINED_BY_JAVASCRIPT && impressionOwner == pc.f_2.NATIVE) {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            return MultiRoleHolder(creativeType, impressionType, impressionOwner, otherOwner)
        }

        /**
         * Inflates without a parent and looks up each required child in order, setting missingId
         * before each lookup. A failure therefore reports the resource name of the first view that
         * is missing.
         */
        @JvmStatic
        fun inflateTwoTextBinding(inflater: LayoutInflater): MultiRoleHolder {
            val view = inflater.inflate(2131558533, null, false)
            var missingId = 2131362416
            val divider = w7.m_2.n(2131362416, view)
            if (divider != null) {
                missingId = 2131364290
                val firstText = w7.m_2.n(2131364290, view) as TextView?
                if (firstText != null) {
                    missingId = 2131364361
                    val secondText = w7.m_2.n(2131364361, view) as TextView?
                    if (secondText != null) {
                        return MultiRoleHolder(11, view as ConstraintLayout, divider, firstText, secondText)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /**
         * Every listed child must exist, but only the root, the border text, the first layout and
         * the second image are kept in the kind 12 holder.
         */
        @JvmStatic
        fun inflateGradientBorderBinding(inflater: LayoutInflater): MultiRoleHolder {
            val view = inflater.inflate(2131558603, null, false)
            var missingId = 2131362075
            val borderText = w7.m_2.n(2131362075, view) as GradientBorderTextView?
            if (borderText != null) {
                missingId = 2131362076
                val layout = w7.m_2.n(2131362076, view) as LinearLayout?
                if (layout != null) {
                    missingId = 2131362202
                    if ((w7.m_2.n(2131362202, view) as ConstraintLayout?) != null) {
                        missingId = 2131363029
                        if ((w7.m_2.n(2131363029, view) as ImageView?) != null) {
                            missingId = 2131363030
                            val image = w7.m_2.n(2131363030, view) as ImageView?
                            if (image != null) {
                                missingId = 2131363161
                                if ((w7.m_2.n(2131363161, view) as LinearLayout?) != null) {
                                    missingId = 2131363162
                                    if ((w7.m_2.n(2131363162, view) as ConstraintLayout?) != null) {
                                        missingId = 2131364305
                                        if ((w7.m_2.n(2131364305, view) as TextView?) != null) {
                                            missingId = 2131364308
                                            if ((w7.m_2.n(2131364308, view) as TextView?) != null) {
                                                missingId = 2131364309
                                                if ((w7.m_2.n(2131364309, view) as TextView?) != null) {
                                                    missingId = 2131364310
                                                    if ((w7.m_2.n(2131364310, view) as TextView?) != null) {
                                                        missingId = 2131364311
                                                        if ((w7.m_2.n(2131364311, view) as TextView?) != null) {
                                                            missingId = 2131364312
                                                            if ((w7.m_2.n(2131364312, view) as TextView?) != null) {
                                                                missingId = 2131364315
                                                                if ((w7.m_2.n(2131364315, view) as TextView?) != null) {
                                                                    missingId = 2131364316
                                                                    if ((w7.m_2.n(2131364316, view) as TextView?) != null) {
                                                                        missingId = 2131364317
                                                                        if ((w7.m_2.n(2131364317, view) as TextView?) != null) {
                                                                            return MultiRoleHolder(12, view as ConstraintLayout,
                                                                                    borderText, layout, image)
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Reads the next non-empty line; returns null at the end of the stream.
        @JvmStatic
        @Throws(IOException::class)
        fun readLine(stream: InputStream): String? {
            // Reads one byte at a time and appends each byte as a char, so only single-byte text
            // comes out intact. CR or LF ends a line, and while the buffer is still empty they are
            // skipped, so blank lines never appear in the output.
            val buffer = StringBuffer()
            var read: Int
            while (true) {
                read = stream.read()
                if (read != 13 && read != 10 && read >= 0) {
                    if (read == 13) {
                        continue
                    }
                    buffer.append(read.toChar())
                    continue
                }
                if (read < 0 || buffer.length != 0) {
                    break
                }
            }
            // At end of stream, pending text is still returned. For input "a\r\nb", successive
            // calls return "a", then "b", then null.
            if (read < 0 && buffer.length == 0) {
                return null
            }
            return buffer.toString()
        }
    }
}
