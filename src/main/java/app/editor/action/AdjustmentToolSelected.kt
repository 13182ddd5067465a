/*
 * Wraps one AdjustmentTool as an Action whose equality compares that tool.
 */
package app.editor.action

import app.base.Action
import com.syneza.cam.scanner.free.model.AdjustmentTool

data class AdjustmentToolSelected(val tool: AdjustmentTool) : Action()
