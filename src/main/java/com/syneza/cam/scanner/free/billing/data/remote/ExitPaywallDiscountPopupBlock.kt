/*
 * Exit-paywall discount popup settings read under their NameAlias keys, defaulting to display -2
 * and plan "annual".
 */
package com.syneza.cam.scanner.free.billing.data.remote

import androidx.annotation.Keep
import app.meta.NameAlias

@Keep
data class ExitPaywallDiscountPopupBlock(

    @NameAlias("exit_paywall_discount_popup_display")
    val display: Long = -2,

    @NameAlias("exit_paywall_discount_popup_plan_type")
    val planType: String = "annual"
)
