package app.editor.action

import app.pdf3.DefaultFileNames
import D5.AppUtils

/**
 * imageQuality defaults to DefaultFileNames.MAX unless a caller passes another value.
 */
data class DeferredMaxSaveRequested(val docType: String, val timeInMillis: Long, val docTitle: String,
                                   val imageQuality: DefaultFileNames = DefaultFileNames.MAX) : AppUtils()
