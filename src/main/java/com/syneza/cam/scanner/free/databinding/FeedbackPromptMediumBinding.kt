package com.syneza.cam.scanner.free.databinding

import android.view.View
import com.syneza.cam.scanner.free.R

/** The medium feedback prompt (`layout/feedback_prompt_medium`): the layout that shows or hides it, and its buttons. */
class FeedbackPromptMediumBinding(val promptLayout: View) {
    val noLayout: View = promptLayout.findViewById(R.id.noLayout)
    val yesLayout: View = promptLayout.findViewById(R.id.yesLayout)
    val closeButton: View = promptLayout.findViewById(R.id.closeButton)
}
