/*
 * Renders OCR language rows in a RecyclerView from a working list that starts as a copy of the
 * supplied languages. Each row's controls depend on two things: whether its converter is "tess",
 * and for tess rows whether the language file is downloaded. A downloaded tess row shows a
 * file-size line and a menu icon, and an undownloaded one shows only a download icon; rows of any
 * other converter hide all three. Selected rows get a medium font and a check icon. Both bind
 * paths read from displayedLanguages. Row taps go to a ClickHandler, and the download and menu
 * icons are handled by LanguageViewHolder.
 */
package app.language

import android.view.LayoutInflater
import com.syneza.cam.scanner.free.R
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.filter.ClickHandler
import androidx.core.content.res.ResourcesCompat
import app.visibility.LayoutVisibilityCallback
import com.obmeren.ocr.activity.model.LanguageModel
import com.obmeren.ocr.activity.ui.OcrActivity

class LanguageListAdapter(
    private val context: OcrActivity,
    val languages: ArrayList<LanguageModel>,
    val languageListeners: OcrActivity,
    private val layoutVisibilityCallback: LayoutVisibilityCallback
) : RecyclerView.Adapter<LanguageViewHolder>() {

    var selectedLanguage: LanguageModel? = null
    /**
     * Copied from languages at construction, so replacing or reordering this list never changes
     * languages. Every bind, item count and holder click indexes this list.
     */
    var displayedLanguages: ArrayList<LanguageModel> = ArrayList(languages)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.listitem_language, parent, false)
        return LanguageViewHolder(this,v!!)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {

        val model = displayedLanguages[position]

        holder.languageName?.text = model.name
        // Only tess rows can be downloaded, so only they show the download or menu controls.
        if(model.converter == "tess"){
            // A null isDownloaded counts as not downloaded.
            if (model.isDownloaded == true){
                holder.langDownload?.visibility = View.INVISIBLE
                holder.imgMenu?.visibility = View.VISIBLE
                holder.txtFileSize?.visibility = View.VISIBLE
                // The text is the storage label, a colon and a space, followed by fileSize as it
                // is stored.
                holder.txtFileSize?.text = context.getString(R.string.txt_storage) +  ": " + model.fileSize
                if (model.isSelected == true) {

                    holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_medium)
                    holder.languageSelected?.visibility = View.VISIBLE
                } else {

                    holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_regular)
                    holder.languageSelected?.visibility = View.GONE
                }
            }else{
                // An undownloaded row hides the check icon even when isSelected is true.
                holder.langDownload?.visibility = View.VISIBLE
                holder.imgMenu?.visibility = View.INVISIBLE
                holder.txtFileSize?.visibility = View.GONE
                holder.languageSelected?.visibility = View.GONE
            }
        }else{
            // INVISIBLE keeps the icons' space in the layout, while GONE on the file-size line
            // removes its space.
            holder.langDownload?.visibility = View.INVISIBLE
            holder.imgMenu?.visibility = View.INVISIBLE
            holder.txtFileSize?.visibility = View.GONE
            if (model.isSelected == true) {

                holder.languageSelected?.visibility = View.VISIBLE
                holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_medium)

            } else {

                holder.languageSelected?.visibility = View.GONE
                holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_regular)
            }
        }
        // Each bind attaches a new handler carrying this adapter and the position as it was at
        // bind time. The 9 is passed as given.
        holder.languageItemLayout?.setOnClickListener(
            ClickHandler(
                this,
                position,
                9
            )
        )
    }
    /**
     * Follows displayedLanguages, so a filtered list reports only the rows that remain.
     */
    override fun getItemCount(): Int = displayedLanguages.size

    /** Tells the screen whether the search left the list empty. */
    fun onEmptyStateChanged(isEmpty: Boolean) = layoutVisibilityCallback(isEmpty)

    /**
     * Partial rebind that redraws the same views as the full bind. It does not re-attach the row
     * click handler.
     */
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        // An empty payload list means a full rebind, so the two-argument bind runs.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position)
        }else{

            // This path differs from the full bind in two ways. A downloaded tess row leaves the
            // check icon's visibility as it was. An undownloaded tess row is forced to the regular
            // font.
            val model: LanguageModel = displayedLanguages[position]
            if (model.converter == "tess"){
                if (model.isDownloaded == true){
                    holder.langDownload?.visibility = View.INVISIBLE
                    holder.imgMenu?.visibility = View.VISIBLE
                    holder.txtFileSize?.visibility = View.VISIBLE
                    holder.txtFileSize?.text = context.getString(R.string.txt_storage) +  ": " + model.fileSize
                    if (model.isSelected == true){
                        holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_medium)
                    }else{
                        holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_regular)
                    }
                }else{
                    holder.langDownload?.visibility = View.VISIBLE
                    holder.imgMenu?.visibility = View.INVISIBLE
                    holder.languageSelected?.visibility = View.GONE
                    holder.txtFileSize?.visibility = View.GONE
                    holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_regular)
                }
            }else{
                holder.langDownload?.visibility = View.INVISIBLE
                holder.imgMenu?.visibility = View.INVISIBLE
                holder.txtFileSize?.visibility = View.GONE
                if (model.isSelected == true){
                    holder.languageSelected?.visibility = View.VISIBLE
                    holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_medium)
                }else{
                    holder.languageSelected?.visibility = View.GONE
                    holder.languageName?.typeface = ResourcesCompat.getFont(context, R.font.focus_text_regular)
                }
            }
        }
    }
}
