package app.events

import app.base.BaseEvent

/** What the splash paywall screen sends its view model (SplashSubscriptionViewModel.onEvent). */
abstract class Event : BaseEvent()
