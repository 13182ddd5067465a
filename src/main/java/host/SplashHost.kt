package host

/**
 * Marks the screen that hosts the splash flow.
 */
interface SplashHost
