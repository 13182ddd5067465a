package app.billing.model

// The OCR quota's remote settings and outcomes, written from OcrQuotaMapper and PageContentLoader.

/** What happens when a free user's OCR quota is used up. */
enum class OcrTrigger { PAYWALL, REWARDED_ADS, POPUP }

/** The plan that the quota popup offers. */
enum class OcrPlan { WEEKLY, MONTHLY, YEARLY, LIFETIME }

/** The quota popup's design variant. */
enum class OcrVariant { A, B }

/** Whether a page load goes on or needs the paywall first. */
interface PageLoadState

/** A paywall outcome of a page load. */
interface PremiumGate : PageLoadState

/** The load goes on without a paywall. */
object NoPaywall : PageLoadState
