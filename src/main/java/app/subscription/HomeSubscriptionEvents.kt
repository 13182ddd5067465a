package app.subscription

import app.base.BaseEvent

/** The screen is closed: the view model sends its dismiss effect. */
object OnDismiss : BaseEvent()

/** The device is online again: the repository reconnects and reloads the products. */
object OnNetworkConnected : BaseEvent()

/** The discount dialog's upgrade: the state marks the discounted offer. */
object OnUpgradeNow : BaseEvent()

/** Continue on the plain plans: the state drops the discounted offer. */
object OnRefreshPlans : BaseEvent()
