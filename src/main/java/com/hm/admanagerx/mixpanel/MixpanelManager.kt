package com.hm.admanagerx.mixpanel

import android.content.Context

import androidx.annotation.Keep

import com.hm.admanagerx.R
import com.mixpanel.android.mpmetrics.MixpanelAPI

import org.json.JSONObject

@Keep
class MixpanelManager private constructor(context: Context) {
    /** The served Mixpanel SDK's tracker for the app's token (its getInstance caches one per token). */
    private val mixpanel: MixpanelAPI =
        MixpanelAPI.getInstance(context.applicationContext, context.getString(R.string.mixpanel_token), false)

    fun sendEvent(eventName: String, propertyName: String, value: String) {
        val jsonObject = JSONObject()
        jsonObject.put(propertyName, value)
        // An opted-out tracker drops the event; flush still runs on every call.
        this.mixpanel.track(eventName, jsonObject)
        this.mixpanel.flush()
    }

    companion object {
        @JvmField
        @Volatile
        var INSTANCE: MixpanelManager? = null

        fun getInstance(context: Context): MixpanelManager {
            if (INSTANCE == null) {
                synchronized(MixpanelManager::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = MixpanelManager(context)
                    }
                }
            }
            return INSTANCE!!
        }

        /** Creates the tracker at start-up, as MyApplication calls it. */
        fun initialize(context: Context) {
            getInstance(context)
        }
    }
}
