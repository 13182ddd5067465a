/*
 * Inflates the language sheet with no parent and resolves each child view once, eagerly, in
 * property initializers, so every field is ready when inflate returns. Three further properties
 * are second references to views already looked up. They work only because Kotlin runs
 * initializers top to bottom.
 */
package databinding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the OCR language sheet (`layout/layout_language_bottom_sheet.xml`); the helpers' `languageRecycler`,
 * `searchInput` and `crossIvSearch` are `recyclerView`, `etSearch` and `ivClearSearch`; fields named after the layout ids.
 */
class LanguageBottomSheetBinding private constructor(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * Each lookup infers its view type from the declared field type. If the id is absent or its
     * view is of another type, construction fails.
     */
    val ivClose: ImageView = rootView.findViewById(R.id.ivClose)
    val searchToolbarIv: ImageView = rootView.findViewById(R.id.searchToolbarIv)
    val etSearch: EditText = rootView.findViewById(R.id.etSearch)
    val ivClearSearch: ImageView = rootView.findViewById(R.id.ivClearSearch)
    val clAutoDetect: LinearLayout = rootView.findViewById(R.id.clAutoDetect)
    val ivPremium: ImageView = rootView.findViewById(R.id.ivPremium)
    val tvAuto: TextView = rootView.findViewById(R.id.tvAuto)
    val tvCreditsCount: TextView = rootView.findViewById(R.id.tvCreditsCount)
    val ivCheckMark: ImageView = rootView.findViewById(R.id.ivCheckMark)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val noLanguageFoundGroup: TextView = rootView.findViewById(R.id.noLanguageFoundGroup)
    val extractTextGroup: LinearLayout = rootView.findViewById(R.id.extractTextGroup)
    val clExtractText: TextView = rootView.findViewById(R.id.clExtractText)
    /**
     * These aliases must stay below the fields they copy. Placed above them, they would read the
     * field before it is initialized and hold null.
     */
    val languageRecycler = recyclerView
    val searchInput = etSearch
    val crossIvSearch = ivClearSearch

    /**
     * Narrowing the return type to ConstraintLayout is allowed as a covariant override of
     * ViewBinding's View-returning getRoot.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The cast in inflate throws ClassCastException if the layout's root element is not a
         * ConstraintLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LanguageBottomSheetBinding =
            LanguageBottomSheetBinding(inflater.inflate(R.layout.layout_language_bottom_sheet, null, false) as ConstraintLayout)
    }
}
