/*
 * Checks an object's type according to kind, returning true when the cast succeeds and throwing
 * instead of returning false when it fails.
 */
package app.ui.bind

import app.entries.EntryItem
import app.records.RecordItem
import java.util.function.Predicate

class ValidationPredicate(@JvmField val kind: Int) : Predicate<Any?> {
    override fun test(obj: Any?): Boolean {
        when (kind) {
            0 -> {
                // Kind 0 never returns true: a null object throws here, and anything else reaches
                // the explicit throw.
                obj!!.javaClass
                throw ClassCastException()
            }
            1 -> {
                obj as EntryItem
                return true
            }
            2 -> {
                obj as Int
                return true
            }
            else -> {
                (obj as RecordItem).javaClass
                // Negative kinds and every kind above 2 fall through to this RecordItem check.
                return true
            }
        }
    }
}
