package language

import com.syneza.cam.scanner.free.activity.language.LanguageActivity

/**
 * The language screen as seen by its list adapter and by its keyboard listener. Two listeners of
 * the same screen are equal, so a keyboard listener registered for the screen is replaced, not
 * added again.
 */
data class LanguageItemListener(val activity: LanguageActivity)
