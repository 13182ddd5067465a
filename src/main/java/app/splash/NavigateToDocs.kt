package app.splash

/** Event whose screen key is always "splash screen". */
class NavigateToDocs : FlowEvent() {
    /**
     * Stateless, so every instance equals any other and shares one fixed hash.
     */
    override fun equals(other: Any?): Boolean = this === other || other is NavigateToDocs

    override fun hashCode(): Int = 399035461

    override fun toString(): String = "NavigateToDocs(screenKey=splash screen)"
}
