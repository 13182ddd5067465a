/*
 * Runs the User Messaging Platform consent flow and then hands control back through the
 * afterConsent callback. consentProcessing fetches consent information into the shared
 * consentInformation field, then skips the form when ads can already be requested, shows it, or
 * continues when no form exists; onConsentGathered and onConsentFailed end each path. A volatile
 * consentCancelled flag, cleared by each consentProcessing call and set by cancelAndDestroy, is
 * checked before afterConsent runs. showConsentForm only acts once consentProcessing has assigned
 * the stored consent information.
 */
package com.hm.admanagerx.utility

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.Keep
import com.hm.admanagerx.isNetworkAvailable
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.security.MessageDigest
import java.util.Locale
import app.logging.Logger3.logger

@Keep
object AdsConsent {

    private val TAG = AdsConsent::class.java.simpleName

    /**
     * Assigned only in consentProcessing while the activity is alive; reading it earlier throws,
     * hence the isInitialized checks.
     */
    private lateinit var consentInformation: ConsentInformation

    /**
     * Returns null instead of throwing until consentProcessing has stored the consent information.
     */
    fun getConsentInformation(): ConsentInformation? =
        if (::consentInformation.isInitialized) consentInformation else null


    /**
     * Set to true by [cancelAndDestroy] to stop a pending consent process.
     */
    @Volatile
    private var consentCancelled: Boolean = false

    /**
     * Only raises the flag; pending UMP callbacks still arrive but see it and skip afterConsent.
     * The next consentProcessing call clears it.
     */
    fun cancelAndDestroy() {
        consentCancelled = true
    }


    /**
     * afterConsent runs on the skipped-form, form, no-form and failure paths unless cancelled;
     * setIfYandexInit runs when offline and just before a form path. isSplash only picks the
     * logged event names.
     */
    fun consentProcessing(
        activity: Activity,
        afterConsent: () -> Unit,
        setIfYandexInit: (() -> Unit)? = null,
        isSplash: Boolean = true
    ) {
        consentCancelled = false
        if (isSplash) {
            logger.logEvent("a_splash_consent_init")
            logger.logMessage("will be logged upon when app request consent form from splash")
        } else {
            logger.logEvent("a_intent_consent_init")
            logger.logMessage("will be logged upon when app request consent form from intent")
        }
        // Offline, the hook is invoked immediately, before any consent request is made.
        if (!activity.isNetworkAvailable()) {
            setIfYandexInit?.invoke()
        }
        ConsentDebugSettings.Builder(activity)
            .setDebugGeography(1)
            .addTestDeviceHashedId(getAdmobHashId(activity).uppercase(Locale.ROOT))
            .build()

        val params = ConsentRequestParameters.Builder().build()
        logger.logMessage("""getAdmobHashId(): ${getAdmobHashId(activity).uppercase(Locale.ROOT)}""")

        // If the activity is already finishing or destroyed, no request is made and afterConsent
        // never runs.
        if (!activity.isFinishing && !activity.isDestroyed) {
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            logger.logMessage("requestConsentInfo ")
            // Success goes to the first lambda, failure to onConsentFailed.
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                {
                    // The callback is asynchronous, so cancellation and activity state are checked
                    // again before continuing.
                    if (!consentCancelled && !activity.isFinishing && !activity.isDestroyed) {
                        if (consentInformation.isConsentFormAvailable) {
                            logger.logMessage("request loadAndShowConsentFormIfRequired")
                            if (!consentCancelled) {
                                setIfYandexInit?.invoke()
                                // Both the skipped form and the shown form end in
                                // onConsentGathered with the same arguments.
                                val dismissListener = ConsentForm.OnConsentFormDismissedListener { formError ->
                                    onConsentGathered(activity, isSplash, afterConsent, formError)
                                }
                                // Skip the form when ads can already be requested
                                if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
                                    // Calls the listener directly with no error, so afterConsent
                                    // runs without any form being shown.
                                    dismissListener.onConsentFormDismissed(null)
                                } else {
                                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, dismissListener)
                                }
                            }
                        } else {
                            // No form is available, so after logging the flow goes straight to
                            // afterConsent.
                            if (!consentCancelled && !activity.isFinishing && !activity.isDestroyed) {
                                if (isSplash) {
                                    logger.logEvent("a_splash_consent_not_available")
                                    logger.logMessage("will be logged upon when consent form is not available")
                                } else {
                                    logger.logEvent("a_intent_consent_not_available")
                                    logger.logMessage("will be logged upon when consent form is not available")
                                }
                                if (consentInformation.canRequestAds()) {
                                    logger.logMessage("ConsentForm ia not Available but user can request ads")
                                } else {
                                    logger.logMessage("ConsentForm ia not Available and user can not request ads")
                                }
                                setMediationAdapterData()
                                if (!consentCancelled) {
                                    afterConsent.invoke()
                                }
                            }
                        }
                    }
                },
                { formError -> onConsentFailed(afterConsent, isSplash, formError) }
            )
        }
    }

    /**
     * Builds the lowercase hex MD5 digest of the device's ANDROID_ID, which the caller uppercases
     * for the test-device list. Any exception, such as a null ANDROID_ID failing the non-null
     * assertion, is logged and an empty string is returned.
     */
    private fun getAdmobHashId(context: Context): String {
        return try {
            logger.logMessage("getAdmobHashId")
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            md5.update(androidId!!.toByteArray())
            val messageDigest: ByteArray = md5.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF maps the signed byte to 0..255, so byte -1 gives "ff"; the
                // loop pads 0x0A's "a" to "0a", keeping two characters per byte.
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            hexString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.logMessage(e)
            ""
        }
    }

    /**
     * Shows the privacy options form only when not cancelled, initialized, and the activity is
     * alive with a form available; otherwise a toast appears if the activity is alive.
     */
    fun showConsentForm(activity: Activity) {
        if ((!consentCancelled) && ::consentInformation.isInitialized) {
            if (!activity.isFinishing && !activity.isDestroyed && consentInformation.isConsentFormAvailable) {
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError -> logConsentFormError(formError) }
            } else {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    Toast.makeText(activity, "consent not available", Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    private fun setMediationAdapterData() {
        // Intentionally empty
    }

    /**
     * Common end of both form paths: logs whether ads can be requested, then runs afterConsent
     * unless cancelled or the activity has gone.
     */
    fun onConsentGathered(activity: Activity, isSplash: Boolean, afterConsent: () -> Unit, formError: FormError?) {
        if (!consentCancelled && !activity.isFinishing && !activity.isDestroyed) {
            logger.logMessage("oadAndShowConsentFormIfRequired, canRequestAds: ${consentInformation.canRequestAds()}")
            if (isSplash) {
                logger.logEvent("a_splash_consent_complete")
                logger.logMessage("will be logged upon when Consent has been gathered")
            } else {
                logger.logEvent("a_intent_consent_complete")
                logger.logMessage("will be logged upon when Consent has been gathered")
            }
            if (consentInformation.canRequestAds()) {
                logger.logMessage("user can request ads no need consent or already given")
            } else {
                logger.logMessage("user can not request ads")
            }
            setMediationAdapterData()
            if (!consentCancelled) {
                afterConsent.invoke()
            }
        }
    }

    /**
     * Prints null for code and message when formError is null; logs nothing after cancellation.
     */
    fun logConsentFormError(formError: FormError?) {
        if (consentCancelled) {
            return
        }
        logger.logMessage("""$TAG errorCode: ${formError?.errorCode} message: ${formError?.message}""")
    }

    /**
     * A failed consent request still continues through afterConsent, which runs before logging and
     * without an activity-state check; the error is then logged as both a message and a warning.
     */
    fun onConsentFailed(afterConsent: () -> Unit, isSplash: Boolean, formError: FormError) {
        if (!consentCancelled) {
            afterConsent.invoke()
        }
        if (isSplash) {
            logger.logEvent("a_splash_consent_fail")
            logger.logMessage("will be logged upon when consent form gets failed")

        } else {
            logger.logEvent("a_intent_consent_fail")
            logger.logMessage("will be logged upon when consent form gets failed")
        }
        val errorMessage = String.format(" Consent gathering failed, errorCode: %s, errorMessage: %s ", formError.errorCode, formError.message)
        logger.logMessage(errorMessage)
        logger.logWarning(String.format("%s: %s", formError.errorCode, formError.message))
    }
}
