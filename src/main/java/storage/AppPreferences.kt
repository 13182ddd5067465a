package storage

import android.content.Context
import android.content.SharedPreferences

/** The app's own preferences file, the "default" file that the Koin modules hand out as SharedPreferences. */
fun Context.getAppPreferences(): SharedPreferences = getSharedPreferences("default", Context.MODE_PRIVATE)
