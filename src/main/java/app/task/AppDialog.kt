package app.task

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The app's popup: a bottom sheet with the given theme, whose content the callers set (they expand
 * it through the sheet that holds their content, `expandBottomSheet(root.parent)`).
 */
open class AppDialog(context: Context, themeResId: Int) : BottomSheetDialog(context, themeResId)
