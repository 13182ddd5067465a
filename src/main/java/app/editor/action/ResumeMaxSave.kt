/*
 * Carries four of ConfirmSave's values as an EditorEvent, and the quality may be null.
 */
package app.editor.action

data class ResumeMaxSave(
    val docType: String,
    val timeInMillis: Long,
    val docTitle: String,
    val imageQuality: app.pdf3.SaveQuality?
) : EditorEvent()
