package app.text

/**
 * The element ("merge_pdf", a scan's click type, ...) whose permission dialog Home showed last, for the analytics of
 * its settings tap and return; the Home screen that set it is in no file, so it stays null for now.
 */
object CodePointCounter {
    @JvmStatic var elementName: String? = null
}
