package com.hm.admanagerx.mixpanel

import app.ui.view.ViewHolderWrapper

import tracking.AnalyticsSessionTracker
import tracking.AppError
import tracking.FetchTask
import tracking.MainViewModel

import app.pdf.afm.EdgeFitResult

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.os.Bundle
import android.util.Log

import androidx.annotation.Keep

import ads.BannerAdHolder

import D5.AppUtils

import com.hm.admanagerx.R

import org.json.JSONObject

import java.util.Collections

@Keep
class MixpanelManager private constructor(context: Context) {
    private val mixpanel: AnalyticsSessionTracker

    init {
        val MIXPANEL_TOKEN = context.getString(R.string.mixpanel_token)
        val applicationContext = context.applicationContext
        val TinyDB = AnalyticsSessionTracker.instances

        val wrapper = ViewHolderWrapper(12, false).apply {
            this.second = EdgeFitResult(BannerAdHolder(5, false).apply {
                this.json = JSONObject()
                this.viewModel = MainViewModel.defaultInstance
            })
            this.third = Collections.emptySet()
            this.first = null
        }

        val FetchTask = FetchTask(wrapper)

        var mixPanel: AnalyticsSessionTracker? = null

        // Looks up the tracker cached for this token and context, creating it when missing
        if (MIXPANEL_TOKEN != null && applicationContext != null) {
            // Locking the shared instances map keeps two threads from creating separate trackers
            // for the same token and context.
            synchronized(AnalyticsSessionTracker.instances) {
                // Keying by the application context lets every caller's context map to one
                // tracker.
                val appContext = applicationContext.applicationContext // Ensure application context
                // Referral info is loaded on first construction and reused by later trackers.
                if (AnalyticsSessionTracker.referralInfo == null) {
                    AnalyticsSessionTracker.referralInfo =
                        AnalyticsSessionTracker.loader.load(applicationContext, "com.mixpanel.android.mpmetrics.ReferralInfo", null)
                }
                // The per-token map is created if absent, so the lookup below never hits a null
                // map.
                val instancesByToken = AnalyticsSessionTracker.instances[MIXPANEL_TOKEN]
                if (null == instancesByToken) {
                    AnalyticsSessionTracker.instances[MIXPANEL_TOKEN] = HashMap<Context, AnalyticsSessionTracker>()
                }

                val instances = AnalyticsSessionTracker.instances[MIXPANEL_TOKEN]
                mixPanel = instances!!.get(appContext)
                // A tracker is only created when the package holds the INTERNET permission;
                // otherwise mixPanel stays null.
                if (null == mixPanel) {
                    val packageManager = appContext.getPackageManager()
                    val packageName = appContext.getPackageName()
                    if (packageManager != null && packageName != null) {
                        if (PackageManager.PERMISSION_GRANTED != packageManager.checkPermission(
                                Manifest.permission.INTERNET,
                                packageName
                            )
                        ) {
                            AppUtils.logWarning(
                                "MixpanelAPI.ConfigurationChecker",
                                "Package does not have permission android.permission.INTERNET - Mixpanel will not work at all!"
                            )
                            if (AppUtils.isLoggable(Log.INFO)) {
                                Log.i(
                                    "MixpanelAPI.ConfigurationChecker",
                                    "You can fix this by adding the following to your AndroidManifest.xml file:\n" + "<uses-permission android:name=\"android.permission.INTERNET\" />"
                                )
                            }
                        } else {
                            val referralInfo = AnalyticsSessionTracker.referralInfo
                            val appContext1 = applicationContext.getApplicationContext()
                            val messageStub = appContext1.getPackageName()

                            val config: AppError
                            try {
                                val metaData =
                                    appContext1.getPackageManager().getApplicationInfo(
                                        messageStub,
                                        PackageManager.GET_META_DATA
                                    ).metaData

                                // An app without manifest metadata gets an empty Bundle instead of
                                // null.
                                val bundle = metaData ?: Bundle()
                                config = AppError(bundle)
                            } catch (e: NameNotFoundException) {
                                // A package that cannot be found aborts construction with an
                                // unchecked exception.
                                throw RuntimeException(
                                    "Can't configure Mixpanel with package name " + messageStub,
                                    e
                                )
                            }

                            mixPanel = AnalyticsSessionTracker(
                                appContext,
                                referralInfo,
                                MIXPANEL_TOKEN,
                                config,
                                FetchTask
                            )

                            AnalyticsSessionTracker.registerInstance(applicationContext, mixPanel)
                            instances.put(appContext, mixPanel)
                        }
                    } else {
                        AppUtils.logWarning(
                            "MixpanelAPI.ConfigurationChecker",
                            "Can't check configuration when using a Context with null packageManager or packageName"
                        )
                    }
                }
                // Runs whether the tracker was found in the cache or newly created.
                AnalyticsSessionTracker.releaseContext(applicationContext)
            }
        }

        // Throws when the token or context is null, INTERNET is missing, or packageManager or
        // packageName is null; getInstance then leaves INSTANCE null and retries next call.
        this.mixpanel = mixPanel!!
    }

    fun sendEvent(eventName: String, propertyName: String, value: String) {
        val jsonObject = JSONObject()
        jsonObject.put(propertyName, value)
        // Disabled trackers skip the event, but flush still runs on every call.
        if (!this.mixpanel.isDisabled) this.mixpanel.trackEvent(
            jsonObject,
            eventName,
            false
        )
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
    }
}
