package com.syneza.cam.scanner.free.databinding

import android.view.View

/** The small feedback prompt: the layout that shows or hides it. */
class FeedbackPromptSmallBinding(val promptLayout: View)
