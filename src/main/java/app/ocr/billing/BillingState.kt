package app.ocr.billing

/** What the OCR screen's purchase flow reports: nothing yet, a purchase, a cancel, or another outcome. */
sealed class BillingState

object BillingIdle : BillingState()

/** The user closed the store's sheet. */
object UserCanceled : BillingState()

/** A purchase that did not complete: the store's response code, or null when the product was not loaded. */
data class BillingUpdate(val responseCode: Int?) : BillingState()
