package widget

import android.app.Dialog
import android.view.View
import android.widget.AdapterView
import watermark.ui.AppBindings

/**
 * The album list's item click in the gallery's album dialog: the album is shown in the grid
 * (the screen's [AdapterView.OnItemSelectedListener], held in [AppBindings.quinary]), the title
 * and check mark follow it, and the dialog closes.
 */
class ItemClickListener(private val bindings: AppBindings) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        (bindings.quinary as AdapterView.OnItemSelectedListener?)?.onItemSelected(parent, view, position, id)
        bindings.selectAlbum(parent.context, position)
        (bindings.tertiary as Dialog?)?.dismiss()
    }
}
