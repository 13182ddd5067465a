/*
 * Editor intent wrapping a raw Android Intent for the editor to handle.
 */
package app.editor.action

import android.content.Intent
import app.editor.intent.EditorIntent

data class HandleIncomingIntent(val intent: Intent) : EditorIntent()
