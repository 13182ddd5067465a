package app.navigation

/** The start of the onboarding flow that the splash hands on: the steps as the remote value lists them. */
class DocumentClickHandler(val steps: List<String>)
