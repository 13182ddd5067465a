package com.hm.admanagerx.adjust

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel

// Moved from AdjustEventHelper.kt (out of the build with the ad stand-ins) so that the app start can run it.
// Its deferred-deeplink listener was io.appmetrica.analytics.impl.Ro(8), an R8 name with no known target: not set.
@Keep
fun Context.initAdjustSDK(appToken: String,facebookAppId:String) {
    // The environment is always production and logging is always verbose, whatever the build.
    val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
    val config = AdjustConfig(this, appToken, environment)
    config.setLogLevel(LogLevel.VERBOSE)
    config.setFbAppId(facebookAppId)
    Adjust.initSdk(config)
    Log.e("AdjustSDK", "Adjust SDK Initialized")
}
