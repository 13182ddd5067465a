package app.image

import viewmodel.MainViewModel

// Supplies a fresh MainViewModel on every call.
object ParserFactory : () -> MainViewModel {
    /**
     * Not memoised; each call builds a new view model.
     */
    override fun invoke() = MainViewModel()
}
