package onboarding

import androidx.lifecycle.ViewModel

/**
 * The onboarding view model as the Koin factory (app.di3.LambdaDefinitionFactory, its default case)
 * builds it: no dependencies, and no members that any caller reads.
 */
class OnboardingViewModel : ViewModel()
