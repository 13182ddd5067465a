package app.util6

/**
 * Where the document menu was opened from: the Home list (`HomeListing`), the folder screen
 * (`FolderScreenDocuments`) or neither (`OffMode`). The menu only tests which one it got.
 */
abstract class EncryptionMode
