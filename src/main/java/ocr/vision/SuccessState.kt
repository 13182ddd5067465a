package ocr.vision

internal data class SuccessState(val cloudVisionResponse: CloudVisionResponse) : ApiState() {
    /**
     * Prints as "Success(...)" rather than the class name.
     */
    override fun toString(): String = "Success(cloudVisionResponse=$cloudVisionResponse)"
}
