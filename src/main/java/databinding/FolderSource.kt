/*
 * Inflates the translation screen layout and finds every view once, at construction, including the
 * language picker's list, search row and empty state. Alias properties point to the same view
 * objects as the id-named ones, so a change made through either name shows through both. The
 * picker's views are bound flat beside the main content rather than in a nested holder.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the translation screen (`layout/activity_translation.xml`), fields named after the
 * layout ids. The screen's helpers name some views twice: the language list is also
 * `recyclerViewLanguages`, the text to translate (`sourceText`) is also `inputText`, and the copy,
 * share and full-screen buttons are also `copyIcon`, `shareIcon` and `speakIcon`.
 */
class FolderSource private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * mainLayout is the root itself, not a child found by id.
     */
    val mainLayout: ConstraintLayout = rootView
    val contentLayout: View = rootView.findViewById(R.id.contentLayout)
    val resultsLayout: View = rootView.findViewById(R.id.resultsLayout)
    val backLayout: View = rootView.findViewById(R.id.backLayout)
    val backButton: View = rootView.findViewById(R.id.backButton)
    val fromLanguageLayout: View = rootView.findViewById(R.id.fromLanguageLayout)
    val fromLanguageText: TextView = rootView.findViewById(R.id.fromLanguageText)
    val swapButton: View = rootView.findViewById(R.id.swapButton)
    val toLanguageLayout: View = rootView.findViewById(R.id.toLanguageLayout)
    val toLanguageText: TextView = rootView.findViewById(R.id.toLanguageText)
    val sourceText: TextView = rootView.findViewById(R.id.sourceText)
    /**
     * inputText and sourceText are one view, so a click listener set through either name replaces
     * one set through the other.
     */
    val inputText: TextView = sourceText
    val translatedText: TextView = rootView.findViewById(R.id.translatedText)
    val copyImg: View = rootView.findViewById(R.id.copyImg)
    val copyIcon: View = copyImg
    val shareImg: View = rootView.findViewById(R.id.shareImg)
    val shareIcon: View = shareImg
    val fullScreenImg: View = rootView.findViewById(R.id.fullScreenImg)
    /**
     * speakIcon is the full-screen button, not a separate control.
     */
    val speakIcon: View = fullScreenImg
    val progressLayout: View = rootView.findViewById(R.id.progressLayout)
    val recyclerViewBody: ConstraintLayout = rootView.findViewById(R.id.recyclerViewBody)
    val textViewTitle: TextView = rootView.findViewById(R.id.textViewTitle)
    val closeListButton: View = rootView.findViewById(R.id.closeListButton)
    val searchEditText: EditText = rootView.findViewById(R.id.searchEditText)
    val searchToolbarIv: ImageView = rootView.findViewById(R.id.searchToolbarIv)
    val crossIvSearch: ImageView = rootView.findViewById(R.id.crossIvSearch)
    val searchButton: View = rootView.findViewById(R.id.searchButton)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val recyclerViewLanguages: RecyclerView = recyclerView
    val noLanguageFoundGroup: View = rootView.findViewById(R.id.noLanguageFoundGroup)
    /**
     * recyclerViewBodyClickStopper is typed View, so any view type fits its id. The more
     * specifically typed fields throw a ClassCastException if the layout holds another type under
     * their id.
     */
    val recyclerViewBodyClickStopper: View = rootView.findViewById(R.id.recyclerViewBodyClickStopper)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FolderSource =
            FolderSource(inflater.inflate(R.layout.activity_translation, null, false) as ConstraintLayout)
    }
}
