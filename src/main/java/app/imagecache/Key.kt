/*
 * Lookup key pairing a Resources.Theme with an integer id; two keys are equal only when both
 * fields match.
 */
package app.imagecache

import android.content.res.Resources

data class Key(
    val theme: Resources.Theme,
    val id: Int
)
