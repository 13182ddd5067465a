package screen

/** The screens that report being viewed to SharedViewModel. */
enum class ScreenType { CROP }
