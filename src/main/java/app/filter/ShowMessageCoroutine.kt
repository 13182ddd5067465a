package app.filter

import app.ui.AppUtils

/**
 *  suspend coroutine show a toast message to user if the fragment context is available.
 */
internal class ShowMessageCoroutine(private val host: FilterFragment) {

    suspend fun show() {
        // Shows nothing when mContext is null. The string is read only after that check.
        host.context?.let { context ->
            AppUtils.showCustomToast(
                context,
                host.getString(2131953000),
                true
            )
        }
    }

}
