/*
 * call() returns a Boolean for mode 0, a File for mode 1 and null otherwise, so callers must cast
 * the result according to the mode they passed. The default mode reads token and profile JSON
 * cached in SharedPreferences by the Facebook SDK and reapplies whatever parses. It then hands
 * work to the SDK's app-event classes, each guarded so that most failures are reported rather than
 * thrown.
 */
package app.pdf3

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Callable

/**
 * Mode 0 checks internet reachability, mode 1 returns the SDK cache directory,
 * any other mode restores the cached SDK session and flushes pending app events.
 */
class StartupTask(val mode: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (mode) {
            0 -> {
                var isConnected = true
                try {
                    Log.d("Internet", "start")
                    val socket = Socket()
                    // Connecting to a fixed host on port 80 within 1500 ms counts as connected; a
                    // timeout or an unknown host surfaces as an IOException subclass.
                    socket.connect(InetSocketAddress("www.google.com", 80), 1500)
                    socket.close()
                    Log.d("Internet", "after check")
                } catch (e: IOException) {
                    Log.d("Internet", e.toString())
                    isConnected = false
                } catch (e: Error) {
                    Log.d("Internet", e.toString())
                    isConnected = false
                }
                return isConnected
            }
            1 -> {
                // A null context is reported as UninitializedPropertyAccessException with a
                // lateinit-style message, not as a NullPointerException.
                val context: Context = com.facebook.o.h
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property applicationContext has not been initialized"
                    )
                return context.cacheDir
            }
            else -> {
                val tokenManager = com.facebook.e_2.f.l()
                val tokenPrefs = tokenManager.b_4.c as SharedPreferences
                var cachedToken: com.facebook.a_2? = null
                // The token is applied only when the key exists, holds a string, and that string
                // parses as JSON; a JSONException leaves it null, so nothing is applied.
                if (tokenPrefs.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
                    val tokenJson = tokenPrefs.getString("com.facebook.AccessTokenManager.CachedAccessToken", null)
                    if (tokenJson != null) {
                        cachedToken = try {
                            com.bumptech.glide.d_2.V(JSONObject(tokenJson))
                        } catch (e: JSONException) {
                            null
                        }
                    }
                }
                if (cachedToken != null) {
                    tokenManager.c(cachedToken, false)
                }

                val profileManagerCompanion = com.facebook.B_2.d
                val profileManager = profileManagerCompanion.m()
                // The profile follows the same pattern but skips the contains check, because
                // getString already returns null for a missing key.
                val profileJson = (profileManager.b.c as SharedPreferences)
                    .getString("com.facebook.ProfileManager.CachedProfile", null)
                var cachedProfile: com.facebook.A_2? = null
                if (profileJson != null) {
                    cachedProfile = try {
                        com.facebook.A_2(JSONObject(profileJson))
                    } catch (e: JSONException) {
                        null
                    }
                }
                if (cachedProfile != null) {
                    profileManager.a(cachedProfile, false)
                }

                // The outer test re-reads the profile through m(). The first inner branch repeats
                // the h0() test, so it runs only if that result changed after the outer test and
                // the c0() call.
                if (com.bumptech.glide.d_2.h0() && profileManagerCompanion.m().c == null) {
                    val currentToken = com.bumptech.glide.d_2.c0()
                    if (currentToken != null) {
                        if (!com.bumptech.glide.d_2.h0()) {
                            profileManagerCompanion.m().a(null, true)
                        } else {
                            com.facebook.internal.G_2.q(Y6.e_2(17), currentToken.f)
                        }
                    }
                }

                val context = com.facebook.o.a()
                val applicationId = com.facebook.o.d
                // The logger is built and its task is queued only when the E_2.c() check passes;
                // checkNotNull throws IllegalStateException if no executor is returned.
                if (com.facebook.E_2.c()) {
                    val logger = com.facebook.appevents.k_2(context, applicationId)
                    val executor = checkNotNull(com.facebook.appevents.k_2.b())
                    executor.execute(IndexedRunnable(7, context, logger))
                }

                // The block is skipped when the P5.a_2.b check on E_2 returns true. Inside it, a
                // missing package is ignored, and any other Throwable is passed to P5.a_2.a
                // instead of escaping call().
                if (!P5.a_2.b(com.facebook.E_2::class.java)) {
                    try {
                        val appContext = com.facebook.o.a()
                        val applicationInfo = appContext.packageManager
                            .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                        val metaData = applicationInfo.metaData
                        // Logging needs the manifest meta-data to set
                        // com.facebook.sdk.AutoAppLinkEnabled to true; a missing meta-data bundle
                        // or key counts as false.
                        if (metaData != null && metaData.getBoolean("com.facebook.sdk.AutoAppLinkEnabled", false)) {
                            val logger = com.facebook.appevents.k_2(appContext, null)
                            val bundle = Bundle()
                            // When this check fails, the event bundle carries a SchemeWarning
                            // entry and the same text goes to logcat; otherwise the bundle stays
                            // empty.
                            if (!com.facebook.internal.G_2.z()) {
                                bundle.putString(
                                    "SchemeWarning",
                                    "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest"
                                )
                                Log.w(
                                    "com.facebook.E",
                                    "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest"
                                )
                            }
                            if (com.facebook.E_2.c()) {
                                logger.d("fb_auto_applink", bundle)
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // without package info there is nothing to log
                    } catch (e: Throwable) {
                        P5.a_2.a(com.facebook.E_2::class.java, e)
                    }
                }

                val applicationContext = com.facebook.o.a().applicationContext
                val flushLogger = com.facebook.appevents.k_2(applicationContext, null)
                // The EXPLICIT flush uses the same guard-and-report pattern, keyed on the logger
                // instance rather than on a class.
                if (!P5.a_2.b(flushLogger)) {
                    try {
                        com.facebook.appevents.h_2.c(com.facebook.appevents.n.EXPLICIT)
                    } catch (e: Throwable) {
                        P5.a_2.a(flushLogger, e)
                    }
                }
                return null
            }
        }
    }
}
