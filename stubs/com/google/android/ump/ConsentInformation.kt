// Stand-in for the Google UMP consent SDK (not served): consent is never required and no form is shown.
package com.google.android.ump

class ConsentInformation {
    val consentStatus: Int get() = ConsentStatus.NOT_REQUIRED

    object ConsentStatus {
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
    }
}
