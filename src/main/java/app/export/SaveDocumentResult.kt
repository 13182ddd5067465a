package app.export

/** What saving the editor's pages as a document gives: [SaveDocumentSuccess], [EmptyResult] or [UnitInstance]. */
sealed interface ActivityNavUtils

/** Nothing was saved: the pages did not fit in the free space, and the written files were removed. */
object EmptyResult : ActivityNavUtils

/** The save failed. */
object UnitInstance : ActivityNavUtils
