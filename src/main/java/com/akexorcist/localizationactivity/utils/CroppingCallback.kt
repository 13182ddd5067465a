package com.akexorcist.localizationactivity.utils

/** Told by CroppingCallbackManager when cropping has finished. */
interface CroppingCallback {
    fun onCroppingFinished()
}
