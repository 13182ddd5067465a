// Stand-in for the Google UMP consent SDK (not served): consent is never required and no form is shown.
package com.google.android.ump

import android.app.Activity

interface ConsentInformation {
    val consentStatus: Int
    val isConsentFormAvailable: Boolean

    fun canRequestAds(): Boolean

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    )

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    object ConsentStatus {
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
    }
}
