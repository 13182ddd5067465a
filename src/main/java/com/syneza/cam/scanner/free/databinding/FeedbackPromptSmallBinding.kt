package com.syneza.cam.scanner.free.databinding

import android.view.View
import com.syneza.cam.scanner.free.R

/** The small feedback prompt (`layout/feedback_prompt_small`): the layout that shows or hides it, its row and title. */
class FeedbackPromptSmallBinding(val promptLayout: View) {
    val feedbackLayout: View = promptLayout.findViewById(R.id.feedbackLayout)
    val closeButton: View = promptLayout.findViewById(R.id.closeButton)
    val titleText: View = promptLayout.findViewById(R.id.titleText)
}
