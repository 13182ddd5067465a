/*
 * Wraps a stored block as one function object callable with zero to five leading arguments plus a
 * Composer and an Int of flags, and forwards each call to the block cast to that arity. Every
 * invoke runs the same steps in order: call V on the composer with key, record its scope through
 * track, OR bits from ComposerFlags.changedBits into the flags, run the block, then, if s()
 * returns an object, store in its d a function that repeats the call. The scope and scopes fields
 * are written only by updateScope.
 */
package app.compose.state

import Z.o0_2
import Z.p_2

import androidx.compose.runtime.Composer

/**
 * Each invoke casts _block to its own function type, so the block must have the arity of the
 * overload used, or the cast or call fails at runtime.
 */
@Suppress("UNCHECKED_CAST")
internal class ComposableLambdaImpl(
    private val key: Int,
    private var _block: Any?,
    private val tracked: Boolean
) : (Composer, Int) -> Any?,
    (Any?, Composer, Int) -> Any?,
    (Any?, Any?, Composer, Int) -> Any?,
    (Any?, Any?, Any?, Composer, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Composer, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Composer, Int) -> Any? {

    /**
     * Holds one scope directly; scopes stays null until a scope arrives that
     * ComposerFlags.replaceableWith rejects against this field.
     */
    private var scope: o0_2? = null
    private var scopes: ArrayList<o0_2>? = null

    /**
     * Tries the single field first, then each list entry in order, replacing the first one
     * accepted against the new scope; only if none accepts is it appended. Example: with scope A
     * and scopes [B, C], a new D accepted against C gives [B, D], and accepted by none gives [B,
     * C, D].
     */
    private fun updateScope(scope: o0_2) {
        if (ComposerFlags.replaceableWith(this.scope, scope)) {
            this.scope = scope
            return
        }
        val scopes = this.scopes
        if (scopes == null) {
            this.scopes = arrayListOf(scope)
            return
        }
        for (index in 0 until scopes.size) {
            if (ComposerFlags.replaceableWith(scopes[index], scope)) {
                scopes[index] = scope
                return
            }
        }
        scopes.add(scope)
    }

    // Remembers the current recompose scope so it can be replaced or added to the tracked ones
    private fun track(composer: Composer) {
        // Does nothing unless tracked; otherwise, if x() returns an object, sets the lowest bit of
        // its a before passing it to updateScope.
        if (tracked) {
            (composer as p_2).x()
                ?.let {
                    it.a = it.a or 1
                    updateScope(it)
                }
        }
    }

    override fun invoke(composer: Composer, changed: Int): Any? {
        var realChanged = changed
        (composer as p_2).V(key)
        track(composer)
        // The branches differ only in changedBits' first argument, 2 when f(this) is true and 1
        // otherwise; the second argument counts the leading plain parameters, 0 here and up to 5
        // below.
        realChanged = realChanged or if (composer.f(this)) {
            ComposerFlags.changedBits(2, 0)
        } else {
            ComposerFlags.changedBits(1, 0)
        }
        val result = (_block as (Composer, Int) -> Any?).invoke(composer, realChanged)
        // Here d receives this object itself, so a later call through d passes its own flags
        // unchanged.
        composer.s()?.let {
            it.d = this as (Composer, Int) -> Unit
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Composer, changed: Int): Any? {
        var realChanged = changed
        (p2 as p_2).V(key)
        track(p2)
        realChanged = realChanged or if (p2.f(this)) {
            ComposerFlags.changedBits(2, 1)
        } else {
            ComposerFlags.changedBits(1, 1)
        }
        val result = (_block as (Any?, Composer, Int) -> Any?).invoke(p1, p2, realChanged)
        p2.s()?.let {
            // The stored lambda captures p1 and the caller's original changed, not realChanged,
            // and sets its lowest bit; the Int the lambda is given is ignored. Example: changed
            // 0b100 is replayed as 0b101.
            it.d = { c: Composer, _: Int ->
                this.invoke(p1, c, changed or 0b1)
            }
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Composer, changed: Int): Any? {
        var realChanged = changed
        (p3 as p_2).V(key)
        track(p3)
        realChanged = realChanged or if (p3.f(this)) {
            ComposerFlags.changedBits(2, 2)
        } else {
            ComposerFlags.changedBits(1, 2)
        }
        val result = (_block as (Any?, Any?, Composer, Int) -> Any?).invoke(p1, p2, p3, realChanged)
        p3.s()?.let {
            it.d = { c: Composer, _: Int ->
                this.invoke(p1, p2, c, changed or 0b1)
            }
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Composer, changed: Int): Any? {
        var realChanged = changed
        (p4 as p_2).V(key)
        track(p4)
        realChanged = realChanged or if (p4.f(this)) {
            ComposerFlags.changedBits(2, 3)
        } else {
            ComposerFlags.changedBits(1, 3)
        }
        val result = (_block as (Any?, Any?, Any?, Composer, Int) -> Any?).invoke(p1, p2, p3, p4, realChanged)
        p4.s()?.let {
            it.d = { c: Composer, _: Int ->
                this.invoke(p1, p2, p3, c, changed or 0b1)
            }
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Composer, changed: Int): Any? {
        var realChanged = changed
        (p5 as p_2).V(key)
        track(p5)
        realChanged = realChanged or if (p5.f(this)) {
            ComposerFlags.changedBits(2, 4)
        } else {
            ComposerFlags.changedBits(1, 4)
        }
        val result = (_block as (Any?, Any?, Any?, Any?, Composer, Int) -> Any?)
            .invoke(p1, p2, p3, p4, p5, realChanged)
        p5.s()?.let {
            it.d = { c: Composer, _: Int ->
                this.invoke(p1, p2, p3, p4, c, changed or 0b1)
            }
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Composer, changed: Int): Any? {
        var realChanged = changed
        (p6 as p_2).V(key)
        track(p6)
        realChanged = realChanged or if (p6.f(this)) {
            ComposerFlags.changedBits(2, 5)
        } else {
            ComposerFlags.changedBits(1, 5)
        }
        val result = (_block as (Any?, Any?, Any?, Any?, Any?, Composer, Int) -> Any?)
            .invoke(p1, p2, p3, p4, p5, p6, realChanged)
        p6.s()?.let {
            it.d = { c: Composer, _: Int ->
                this.invoke(p1, p2, p3, p4, p5, c, changed or 0b1)
            }
        }
        return result
    }
}
