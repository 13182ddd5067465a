package app.di

import com.obmeren.translation.ui.TranslationActivity


// kind selects which target the flag is applied to
class DeferredUiAction(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {

    // Convenience constructor for TranslationActivity
    constructor(hasTranslation: Boolean, activity: TranslationActivity) :
            this(kind = 1, target = activity, flag = hasTranslation)

    /**
     * target is cast according to kind; a target of the wrong type for its kind throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            // TranslationActivity: enable or dim the action icons
            1 -> {
                target as TranslationActivity
                // hasTranslation is kept in step with the icons: full alpha with a translation,
                // half alpha without.
                if (flag) {
                    target.hasTranslation = true
                    target.binding.copyIcon.alpha = 1.0f
                    target.binding.shareIcon.alpha = 1.0f
                    target.binding.speakIcon.alpha = 1.0f
                } else {
                    target.hasTranslation = false
                    target.binding.copyIcon.alpha = 0.5f
                    target.binding.shareIcon.alpha = 0.5f
                    target.binding.speakIcon.alpha = 0.5f
                }
            }
            else -> {} // the other kinds wait in DeferredUiActionPending.kt
        }
    }
}
