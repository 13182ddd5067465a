package listeners

/** The OCR screen as the listener of its language list (the adapter and its rows hold it as `languageListeners`). */
interface LanguageSelectionListener
