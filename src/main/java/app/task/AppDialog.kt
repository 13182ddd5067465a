package app.task

import android.app.Dialog
import android.content.Context

/** The app's plain dialog: a [Dialog] with the given theme, whose content the callers set. */
open class AppDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
