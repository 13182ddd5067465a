package app.ads2

/**
 * Each constructor sets kind and decides what first and second hold. Methods cast those fields to
 * the types their role needs, so calling a method on an instance built for another kind throws
 * ClassCastException. Only the plain holder is in the build (the gallery's two banner containers,
 * kind 7); the other constructors, interfaces and members wait in ImageFilterHelperPending.kt.
 */
class ImageFilterHelper {
  @JvmField
  val kind: Int
  @JvmField
  var first: Any? = null
  @JvmField
  var second: Any? = null

  constructor(kind: Int, first: Any?, second: Any?) {
    this.kind = kind
    this.first = first
    this.second = second
  }

  /**
   * Leaves first and second null.
   */
  constructor(kind: Int, flag: Boolean) {
    this.kind = kind
  }
}
