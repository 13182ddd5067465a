/*
 * Action carrying the filter's index and its FilterProcessor on selection.
 */
package app.editor.action

import app.enhance.FilterProcessor
import D5.ViewModelAction

data class FilterSelected(val filterIndex: Int, val filterType: FilterProcessor) : ViewModelAction()
