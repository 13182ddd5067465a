package com.syneza.cam.scanner.free.activity.subscription

/*
 * HomeSubscriptionActivity's member that waits on the discount popups' prepare/show calls, which
 * PaywallDiscountViewModel does not hold yet (this file is on the exclude list; nothing calls it).
 */

/**
 * The same mainPopupDismissed flag as currentPlan chooses between the splash and main popup.
 */
fun HomeSubscriptionActivity.checkSubscriptionStatus() {
    if (planState.mainPopupDismissed) {
        // A negative display value means the popup has not been prepared, so it is prepared
        // before being shown.
        if (planState.splashPopupDisplay < 0)
            {
                planState.prepareSplashPopup()
            }
        planState.showSplashPopup()
    } else {
        if (planState.mainPopupDisplay < 0)
            planState.prepareMainPopup()
        planState.showMainPopup()
    }
}
