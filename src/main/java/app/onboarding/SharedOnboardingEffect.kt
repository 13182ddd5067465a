package app.onboarding

/** What OnboardingPaywallViewModel sends its screens: a purchase outcome, or a common effect ([CommonEffectEvent]). */
abstract class SharedOnboardingEffect

/** A subscription was bought: go on to Home. */
object HomeSource : SharedOnboardingEffect()

/** A remove-ads product was bought: go back. */
object BackHandlerEffect : SharedOnboardingEffect()

/** A purchase changed what ads may show: reapply the ad settings. */
object AdConfigManager : SharedOnboardingEffect()
