/*
 * Maps kind 1 to 4 to the platform's cut, copy, paste and select-all strings and resolves the
 * chosen one with stringResource inside the current composition, between the composer's T and q
 * calls.
 */
package app.ui.flow

import androidx.compose.ui.res.stringResource

class ClipboardLabelLambda(val `$kind`: Int) : Function2<Z.l_2, Int, String> {
    override operator fun invoke(composer: Z.l_2, changed: Int): String {
        val composerImpl = composer as Z.p_2
        composerImpl.T(-1451087197)
        val resId: Int
        when (this.`$kind`) {
            1 -> {
                resId = android.R.string.cut
            }

            2 -> {
                resId = android.R.string.copy
            }

            3 -> {
                resId = android.R.string.paste
            }

            4 -> {
                resId = android.R.string.selectAll
            }

            else -> {
                // Any kind outside 1 to 4, such as 0, throws before stringResource runs, so
                // q(false) is not reached for that call.
                throw NullPointerException()
            }
        }

        val label = stringResource(resId)
        composerImpl.q(false)
        return label
    }
}
