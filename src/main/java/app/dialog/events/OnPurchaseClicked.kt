/*
 * Purchase request with the launching activity and the connectivity status at click time.
 */
package app.dialog.events

import android.app.Activity
import app.base.BaseEvent

data class OnPurchaseClicked(val activity: Activity, val isOnline: Boolean) : BaseEvent()
