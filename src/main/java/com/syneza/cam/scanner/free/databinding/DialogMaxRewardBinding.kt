/*
 * Inflates the reward dialog's layout and collects its close, unlock and watch views into one
 * object that the caller shows and wires to clicks.
 */
package com.syneza.cam.scanner.free.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obmeren.ocr.activity.views.widget.GradientBorderTextView
import com.syneza.cam.scanner.free.R

/** The max-quality reward dialog, variant A (dialog_max_reward): close, go premium, watch an ad. */
class DialogMaxRewardBinding(
    val root: ConstraintLayout,
    val ivMaxRewardClose: ImageView,
    val btnMaxRewardUnlock: GradientBorderTextView,
    val btnMaxRewardWatch: ViewGroup,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogMaxRewardBinding {
            // Inflated without a parent, so the returned view is the layout's own root, cast here
            // to ConstraintLayout.
            val v = inflater.inflate(R.layout.dialog_max_reward, null) as ConstraintLayout
            return DialogMaxRewardBinding(v, v.findViewById(R.id.ivMaxRewardClose), v.findViewById(R.id.btnMaxRewardUnlock), v.findViewById(R.id.btnMaxRewardWatch))
        }
    }
}
