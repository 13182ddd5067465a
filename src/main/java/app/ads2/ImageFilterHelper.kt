package app.ads2

/**
 * Each constructor sets kind and decides what first and second hold. Methods cast those fields to
 * the types their role needs, so calling a method on an instance built for another kind throws
 * ClassCastException. Only the plain holder is in the build (the gallery's two banner containers,
 * kind 7; the Folders page's create-folder bar, kind 11); the other constructors, interfaces and members wait in ImageFilterHelperPending.kt.
 */
class ImageFilterHelper {
  @JvmField
  val kind: Int
  @JvmField
  var first: Any? = null
  @JvmField
  var second: Any? = null

  // The Folders page's names (kind 11: its create-folder bar and the bar's action row)
  val owner: Any? get() = first
  val extra: Any? get() = second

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
