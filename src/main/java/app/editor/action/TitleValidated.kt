/*
 * Wraps one ValidationResult as an EditorEvent.
 */
package app.editor.action

import app.export.ValidationResult

data class TitleValidated(val result: ValidationResult) : EditorEvent()
