package app.ui

import android.content.Context

/** The top-level forms of [AppUtils.showCustomToast] that the callers import as `app.ui.showCustomToast`. */
fun showCustomToast(context: Context, message: String, isSuccess: Boolean) {
    AppUtils.showCustomToast(context, message, isSuccess)
}

@JvmName("showCustomToastOn")
fun Context.showCustomToast(message: String, isSuccess: Boolean) {
    AppUtils.showCustomToast(this, message, isSuccess)
}
