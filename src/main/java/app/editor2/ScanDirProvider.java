/*
 * Supplies one of two working folders on demand, chosen by a kind code fixed at construction. Kind
 * 0 gives a hidden temp folder under internal app storage and makes sure it exists. Any other kind
 * gives a hidden images folder under external app storage without creating it.
 */
package app.editor2;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class ScanDirProvider implements Function0 {
    public final int kind;
    public final EditorViewModel viewModel;

    /**
     * The kind is read on every invoke, so one instance always gives the same folder choice.
     */
    public ScanDirProvider(EditorViewModel viewModel1, final int kind) {
        this.kind = kind;
        viewModel = viewModel1;
    }

    // 0: temp folder in internal storage, created if missing; otherwise the images folder in external storage.
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                        final File file = new File(
                                viewModel.appContext.getFilesDir(), "PDF Scanner/.temp"
                        );
                        // The folder and its parents are created only when missing; both branches
                        // then return the same File.
                        if (!file.exists()) {
                            file.mkdirs();
                            return file;
                        }
                        return file;
            default:
                        // No directory is created on this path, so callers that write here must
                        // create it themselves.
                        return new File(
            viewModel.appContext.getExternalFilesDir(null), "PDF Scanner/.images"
                        );
        }
    }
}
