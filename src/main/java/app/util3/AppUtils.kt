package app.util3

/** File-name checks of the rename and save dialogs, and the open-with launch's remote step list. */
object AppUtils {
    /** False when the name holds a character that a file name may not hold: \ / : * ? " < > | */
    @JvmStatic
    fun isValidFileName(name: String): Boolean = name.none { it in "\\/:*?\"<>|" }

    /** Bytes to whole megabytes, rounded down. */
    @JvmStatic
    fun toMegabytes(bytes: Long): Int = (bytes / (1024L * 1024L)).toInt()

    /** The open-with launch's steps, from the onboarding flow's remote value (none when missing). */
    @JvmStatic
    fun loadIntentFlow(): List<String> = onboardingflow.OnboardingFlowParser.intentFlow()

    @JvmStatic
    fun containsInterstitial(steps: List<String>): Boolean = onboardingflow.OnboardingFlowParser.containsInterstitial(steps)
}
