package app.editor.action

import app.core.BaseEffect

/** A one-off effect that EditorViewModel3 sends to the editor screen (open filter, open crop, finish). */
abstract class AoaActivityState : BaseEffect()

/** The editor opens on the filter screen. */
object OpenFilter : AoaActivityState()

/** The editor opens on the crop screen. */
object SkipFilter : AoaActivityState()
