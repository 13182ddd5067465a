package app.ads2

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

/**
 * Each constructor sets kind and decides what first and second hold. Methods cast those fields to
 * the types their role needs, so calling a method on an instance built for another kind throws
 * ClassCastException. Only the plain holder is in the build (the gallery's two banner containers,
 * kind 7; the Folders page's create-folder bar, kind 11,
 * and its create-folder tooltip, kind 10, from [createInternal]); the other constructors, interfaces and members wait in ImageFilterHelperPending.kt.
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

  companion object {
    /**
     * Checks the required children in order and reports the first missing one by resource name. On
     * success it returns kind 10, with the root layout in first, which getView reads, and the
     * image view in second.
     */
    @JvmStatic
    fun createInternal(inflater: LayoutInflater): ImageFilterHelper {
        val view = inflater.inflate(2131558540, null, false)
        var id = 2131362251
        if ((ViewBindings.findChildViewById(view, 2131362251) as ConstraintLayout?) != null) {
            id = 2131362983
            if ((ViewBindings.findChildViewById(view, 2131362983) as ImageView?) != null) {
                id = 2131362997
                if ((ViewBindings.findChildViewById(view, 2131362997) as ImageView?) != null) {
                    id = 2131363037
                    val imageView = ViewBindings.findChildViewById(view, 2131363037) as ImageView?
                    if (imageView != null) {
                        id = 2131364448
                        if ((ViewBindings.findChildViewById(view, 2131364448) as TextView?) != null) {
                            return ImageFilterHelper(10, view as ConstraintLayout, imageView)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
  }
}
