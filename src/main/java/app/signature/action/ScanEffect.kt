package app.signature.action

/**
 * A one-off effect that ScanViewModel sends back to the signature screen.
 */
interface ScanEffect
