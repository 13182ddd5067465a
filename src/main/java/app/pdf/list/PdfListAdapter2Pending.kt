package app.pdf.list

import app.merge.ui.DispatchLambda
import app.merge.ui.SearchMergeResultHandler
import app.sytafen.result.PdfLockSearchHandler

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


    constructor(
        adapterOnClick: DispatchLambda,
        layoutVisibilityCallback: PdfLockSearchHandler,
        onHighlightDetected: PdfLockSearchHandler
    ) : super() {
        this.viewType = 2
        this.onItemClick = adapterOnClick
        this.layoutVisibilityCallback = layoutVisibilityCallback
        this.onHighlightDetected = onHighlightDetected
        this.query = ""
        this.visibleItems = ArrayList()
        this.allItems = ArrayList()
    }

}
