/*
 * EncryptionMode variant holding an entry source; more-options clicks check for it to choose
 * folder analytics.
 */
package app.document.menu

import app.util6.EncryptionMode

data class FolderScreenDocuments(val entrySource: String) : EncryptionMode()
