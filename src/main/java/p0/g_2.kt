/*
 * Mutable holder for one nullable lambda, assigned by d_2.a.
 */
package p0

class g_2 {
    var a: ((Any?) -> Any?)? = null
}
