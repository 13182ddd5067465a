package app.split.model

/**
 * One page of the PDF on the split pages screen: its 0-based number, the path of its rendered
 * thumbnail (empty until rendered) and whether it is picked.
 */
class EditablePage(val page: Int, var thumbPath: String, var selected: Boolean)
