/*
 * Writes an opened page back to the database on a background coroutine, logging any failure
 * instead of passing it on.
 */
package app.pages

import androidx.lifecycle.viewModelScope
import app.documents5.DocumentViewModel
import app.document.usecase.ScannerUseCases
import app.model.MyPage
import app.prefs.usecase.PrefsUseCases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class PagesViewModel(
    useCases: ScannerUseCases,
    prefs: PrefsUseCases
) : DocumentViewModel(useCases, prefs) {

    fun openPage(page: MyPage) {
        // The update runs on the IO dispatcher and runCatching catches its exceptions, so a
        // failure is only logged and the caller gets no result either way.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                useCases.updatePageInDb(page)
            }.onSuccess {
            }.onFailure {
                Timber.e(it)
            }
        }
    }

}
