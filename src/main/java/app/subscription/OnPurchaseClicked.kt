/*
 * Purchase click carrying the activity that launches billing and the connectivity state.
 */
package app.subscription

import android.app.Activity
import app.base.BaseEvent as FeatureTracker

data class OnPurchaseClicked(val activity: Activity, val isOnline: Boolean) : FeatureTracker()
