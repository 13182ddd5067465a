package app.pdf.list

import app.merge.ui.DispatchLambda
import app.merge.ui.SearchMergeResultHandler

// Rest of PdfListAdapter2: the merge search's constructor, for when SearchForMergeActivity is in.
class PdfListAdapter2 {
    constructor(
        adapterOnClick: DispatchLambda,
        layoutVisibilityCallback: SearchMergeResultHandler,
        onHighlightDetected: SearchMergeResultHandler
    ) : super() {
        this.viewType = 0
        this.onItemClick = adapterOnClick
        this.layoutVisibilityCallback = layoutVisibilityCallback
        this.onHighlightDetected = onHighlightDetected
        this.visibleItems = ArrayList()
        this.allItems = ArrayList()
        this.query = ""
    }


}
