package app.billing.model

// The OCR quota's remote settings and outcomes, written from OcrQuotaMapper and PageContentLoader.

/** What happens when a free user's OCR quota is used up (in the order the filter screen's OCR start reads them: 1 paywall, 2 rewarded). */
enum class OcrTrigger { POPUP, PAYWALL, REWARDED_ADS }

/** The plan that the quota popup offers. */
enum class OcrPlan {
    WEEKLY, MONTHLY, YEARLY, LIFETIME;

    val isLifetime: Boolean get() = this == LIFETIME
}

/** The quota popup's design variant. */
enum class OcrVariant { A, B }

/** Whether a page load goes on or needs the paywall first. */
interface PageLoadState

/** A paywall outcome of a page load. */
interface PremiumGate : PageLoadState

/** The load goes on without a paywall. */
object NoPaywall : PageLoadState
