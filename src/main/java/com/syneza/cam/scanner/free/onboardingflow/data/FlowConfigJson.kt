package com.syneza.cam.scanner.free.onboardingflow.data

import app.meta.NameAlias

import androidx.annotation.Keep

@Keep
data class FlowConfigJson(
    @NameAlias("first_open")
    val firstOpen: List<String> = emptyList(),
    @NameAlias("return_user")
    val returnUser: List<String> = emptyList()
)
