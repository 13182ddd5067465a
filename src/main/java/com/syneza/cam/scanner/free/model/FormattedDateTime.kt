package com.syneza.cam.scanner.free.model

// Data class for formatted date and time
data class FormattedDateTime(
    val date: String, // Formatted date string
    val time: String  // Formatted time string
)
