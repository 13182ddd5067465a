package app.export

/** The result of checking a document title before saving (ValidationResultHandler shows a toast for each error). */
sealed class ValidationResult

object ValidationOk : ValidationResult()

object ValidationErrorA : ValidationResult()

object ValidationErrorB : ValidationResult()

object ValidationErrorC : ValidationResult()
