package app.pdf

import androidx.lifecycle.MediatorLiveData

/** The search screen's PDFs and documents, kept as the latest pair of both lists. */
class CombinedListLiveData : MediatorLiveData<Pair<List<Any?>, List<Any?>>>() {
    var pdfs: List<Any?> = emptyList()
    var documents: List<Any?> = emptyList()
}
