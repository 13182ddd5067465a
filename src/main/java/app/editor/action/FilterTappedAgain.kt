/*
 * Action carrying the index and FilterProcessor of a filter tapped again.
 */
package app.editor.action

import app.enhance.FilterProcessor
import D5.ViewModelAction

data class FilterTappedAgain(val filterIndex: Int, val filterType: FilterProcessor) : ViewModelAction()
