package app.editor.action

import app.base.Action

/** Opens the crop screen for the selected page. */
object CropCurrentPage : Action()
