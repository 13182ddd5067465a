/*
 * Gson model holding two lists of onboarding step names, one for first opens and one for returning
 * users, each empty by default.
 */
package com.syneza.cam.scanner.free.onboardingflow.data

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class FlowConfigJson(
    @SerializedName("first_open")
    val firstOpen: List<String> = emptyList(),
    @SerializedName("return_user")
    val returnUser: List<String> = emptyList()
)
