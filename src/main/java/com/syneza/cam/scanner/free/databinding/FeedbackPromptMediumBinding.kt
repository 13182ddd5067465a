package com.syneza.cam.scanner.free.databinding

import android.view.View

/** The medium feedback prompt: the layout that shows or hides it. */
class FeedbackPromptMediumBinding(val promptLayout: View)
