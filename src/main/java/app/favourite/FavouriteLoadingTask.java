/*
 * A DocumentViewModel subclass that adds nothing of its own; it only forwards the scanner and
 * prefs use cases to the parent constructor.
 */
package app.favourite;

import app.document.usecase.ScannerUseCases;
import app.documents5.DocumentViewModel;
import app.prefs.usecase.PrefsUseCases;

public final class FavouriteLoadingTask extends DocumentViewModel {
    public FavouriteLoadingTask(ScannerUseCases scannerUseCases, PrefsUseCases prefsUseCases) {
        super(scannerUseCases, prefsUseCases);
    }
}
