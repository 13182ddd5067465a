package app.document

/** A host screen that lets the user grant the app's storage access (the Documents tab's status icon). */
interface InternalAccessManager {
    fun toggleAccess()
}
