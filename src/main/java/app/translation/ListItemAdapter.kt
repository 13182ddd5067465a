/*
 * Supplies a RecyclerView with language rows for the translation screen. onCreateViewHolder
 * inflates a row into a LanguageViewHolder, and onBindViewHolder shows each LanguageModel's name,
 * with the font and check icon marking whether it is selected. The constructor copies the language
 * list into items, stores the activity in ownerOrQuery and starts hint at SelectionMode.To. The
 * view holder reads ownerOrQuery and items back on each tap.
 */
package app.translation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat
import app.translation.language.TranslationUiCallback
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity


class ListItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list as passed to the constructor, while items holds a separate copy.
     */
    val sourceData: Any
    val callback: Any
    var hint: Any? = null

    // 0: language list, 1: search results
    private val mode: Int

    var ownerOrQuery: Any? = null


    var items: List<*>? = null

    constructor(
        language: ArrayList<*>,
        translationListeners: TranslationActivity,
        layoutVisibilityCallback: TranslationUiCallback
    ) : super() {
        // The only constructor sets mode 0, so rows are always built as language rows.
        this.mode = 0
        this.callback = layoutVisibilityCallback
        hint = SelectionMode.To
        sourceData = language
        // This is a shallow copy: adding or removing entries in items leaves sourceData unchanged,
        // but both share the same LanguageModel objects.
        items = ArrayList<Any?>(language)
        this.ownerOrQuery = translationListeners
    }

    /** Which side the list picks a language for ([SelectionMode]); [LanguageViewHolder] reads it. */
    fun setSelectionOrHint(mode: SelectionMode) {
        hint = mode
    }

    override fun getItemCount(): Int {
        when (mode) {
            0 -> {
                // In mode 0, items must be a non-null ArrayList, since a null would make this cast
                // throw rather than count zero.
                return (items as ArrayList<LanguageModel?>).size
            }

            else -> {
                return if (items != null) items!!.size else 0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val languageViewHolder = holder as LanguageViewHolder

                // A null entry at this position throws through !!.
                languageViewHolder.languageName?.setText((items as ArrayList<LanguageModel?>)[position]!!.name)
                val isSelected = (items as ArrayList<LanguageModel?>)[position]!!.isSelected
                // Selected rows get the regular font and a shown check icon. Unselected rows get
                // bold and an invisible icon.
                if (isSelected) {
                    if (languageViewHolder.languageName != null) {
                        languageViewHolder.languageName.setTypeface(
                            ResourcesCompat.getFont(
                                languageViewHolder.languageName.getContext(),
                                R.font.lato_regular
                            )
                        )
                    }
                    if (languageViewHolder.checkIcon != null) {
                        AppUtils.show(languageViewHolder.checkIcon)
                    }
                } else {
                    if (languageViewHolder.languageName != null) {
                        languageViewHolder.languageName.setTypeface(
                            ResourcesCompat.getFont(
                                languageViewHolder.languageName.getContext(),
                                R.font.lato_bold
                            )
                        )
                    }
                    if (languageViewHolder.checkIcon != null) {
                        AppUtils.makeInvisible(languageViewHolder.checkIcon)
                    }
                }
            }

            else -> {
                // Mode 1 (search results) waits in ListItemAdapterPending.kt.
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches the row itself, and passing
                // parent still lets the row's layout params apply.
                val view = inflater.inflate(R.layout.list_item_language, parent, false)

                return LanguageViewHolder(this, view)
            }

            else -> {
                throw IllegalStateException("mode $mode: search results wait in ListItemAdapterPending.kt")
            }
        }
    }
}
