/*
 * Gives callers a top-level function that accepts a null context, logs the event and sends it
 * through the shared MixpanelManager instance.
 */
@file:JvmName("MixpanelManagerKt")

package com.hm.admanagerx.mixpanel

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

@Keep
fun sendMixEvent(context: Context?, eventName: String, propertyName: String, value: String) {
    // A null context skips both the log and the send.
    if (context != null) {
        Log.e("MixEvents", "MixEvents::: " + "eventName="+eventName+" propertyName="+propertyName+", value="+value)
        MixpanelManager.getInstance(context).sendEvent(eventName,propertyName,value)
    }
}
