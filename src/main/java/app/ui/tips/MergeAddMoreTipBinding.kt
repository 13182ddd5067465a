/*
 * Inflates the merge screen's add-more tip without a parent and keeps the resulting root as its
 * only view, which getRoot returns for the caller to attach.
 */
package app.ui.tips

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** Binding of the merge screen's "add more" tip (`layout/merge_add_more_tip.xml`). */
class MergeAddMoreTipBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MergeAddMoreTipBinding =
            MergeAddMoreTipBinding(inflater.inflate(R.layout.merge_add_more_tip, null, false))
    }
}
