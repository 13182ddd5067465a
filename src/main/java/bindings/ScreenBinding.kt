/*
 * Holds the language screen's views, already found by whoever builds it; the class does no
 * inflation or lookup, so every view must be passed in non-null.
 */
package bindings

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.utils.PulseLayout

/**
 * Views of the language screen, looked up by LanguageActivity.
 */
class ScreenBinding(
    private val rootView: ConstraintLayout,
    val headerLayout: ConstraintLayout,
    val searchLayout: ConstraintLayout,
    val closeButton: ImageView,
    val searchInput: EditText,
    val adContainer: FrameLayout,
    val icBack: ImageView,
    val searchGroup: Group,
    val pulseview: PulseLayout,
    val languageList: RecyclerView,
    val searchIcon: ImageView,
    val titleText: TextView,
) : ViewBinding {
    /**
     * The root is typed as ConstraintLayout, so callers can use it as one without casting.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
