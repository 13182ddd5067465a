package app.update

/** The step that the force update check hands on to when Play gives no answer (R8 lambda type). */
typealias HomeSource = () -> Any?
