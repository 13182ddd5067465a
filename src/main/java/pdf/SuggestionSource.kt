package pdf

/**
 * Where a feature suggestion is counted from (scan, OCR, a file from another app). [threshold] is how
 * many uses mark the suggestion as pending; remote config ("scan", "ocr", "intent") may change it.
 */
enum class SuggestionSource(var threshold: Int) {
    SCAN(5),
    OCR(8),
    INTENT(1)
}
