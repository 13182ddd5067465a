/*
 * Pairs a View with its integer index, both fixed at construction.
 */
package app.shadow

import android.view.View

class DigitSlot(
    val index: Int,
    val view: View
)
