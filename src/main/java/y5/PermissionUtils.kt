package y5

/**
 * Common type of the document browser's selection and move actions.
 */
abstract class PermissionUtils
