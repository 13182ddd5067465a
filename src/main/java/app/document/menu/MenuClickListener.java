/*
 * Turns a tap on one entry of DocumentMoreDialog into a DocumentOption sent through the dialog's
 * home-more callback, chosen by the index fixed at construction. Eleven branches exist: indexes 0
 * to 9 map to DELETE, RENAME, SAVE, FAVOURITE, CONVERT_PDF, LOCATE_FOLDER, SHARE, SPLIT, MERGE and
 * LOCK, and any other index maps to UNLOCK.
 */
package app.document.menu;

import android.view.View;

import app.analytics.AnalyticsHelper;
import app.options.DocumentOption;
import app.util6.EncryptionMode;

import com.syneza.cam.scanner.free.utils.EventsTree;

public final class MenuClickListener implements View.OnClickListener {
    public final DocumentMoreDialog DocumentMoreDialog;
    /**
     * Fixed per instance; any value outside 0 to 9 behaves as the unlock entry.
     */
    public final int index;

    public MenuClickListener(DocumentMoreDialog DocumentMoreDialog, int i) {
        this.index = i;
        this.DocumentMoreDialog = DocumentMoreDialog;
    }

    @Override
    public final void onClick(View view) {
        // Each index marks the dialog as used, logs the tap where needed,
        // forwards the chosen option and closes the dialog.
        switch (this.index) {
            case 0: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                // setCloseLogged(true) runs before logging and the callback, so the flag is
                // already set if either of them throws.
                dialog.setCloseLogged(true);
                EncryptionMode item = dialog.getDocAnalytics();
                // The event depends on the analytics type: HomeListing gets a screen event,
                // FolderScreenDocuments gets a plain event, and any other type, or null, logs
                // nothing but still deletes.
                if (item instanceof HomeListing) {
                    dialog.logScreenEvent("a_home_3dot_popup_delete_tap");
                } else if (item instanceof FolderScreenDocuments) {
                    dialog.logEvent("a_home_folder_created_3dot_delete");
                }
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.DELETE);
                dialog.dismiss();
                return;
            }
            case 1: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                EncryptionMode item = dialog.getDocAnalytics();
                // Same split as delete: only the two known analytics types log anything.
                if (item instanceof HomeListing) {
                    dialog.logScreenEvent("a_home_3dot_popup_rename_tap");
                } else if (item instanceof FolderScreenDocuments) {
                    dialog.logEvent("a_home_folder_created_3dot_rename");
                }
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.RENAME);
                dialog.dismiss();
                return;
            }
            case 2: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                // Save logs a screen event whatever the analytics type is.
                dialog.logScreenEvent("a_home_3dot_popup_save_to_storage_tap");
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.SAVE);
                dialog.dismiss();
                return;
            }
            case 3: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                EncryptionMode item = dialog.getDocAnalytics();
                // Favourite is logged only when the analytics object is a HomeListing with a
                // non-null screen name; FolderScreenDocuments gets no event here.
                HomeListing document = item instanceof HomeListing ? (HomeListing) item : null;
                String screenName = document != null ? document.getScreenName() : null;
                if (screenName != null) {
                    // Read before the callback runs, so it reflects the state at tap time: a
                    // favourite date above 0 logs removal, while 0 or a negative value logs
                    // adding.
                    boolean isFavourite = dialog.getPMyDoc().isFavDate() > 0L;
                    AnalyticsHelper.logParamEvent("screen_name", screenName, EventsTree.Companion,
                            isFavourite ? "a_home_3dot_popup_remove_from_fav" : "a_home_3dot_popup_add_to_fav");
                }
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.FAVOURITE);
                dialog.dismiss();
                return;
            }
            case 4: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                // Convert and locate-folder log no event and only forward the option.
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.CONVERT_PDF);
                dialog.dismiss();
                return;
            }
            case 5: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.LOCATE_FOLDER);
                dialog.dismiss();
                return;
            }
            case 6: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                // Share, split, merge, lock and unlock each log one fixed screen event whatever
                // the analytics type is.
                dialog.logScreenEvent("a_home_3dot_popup_share_tap");
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.SHARE);
                dialog.dismiss();
                return;
            }
            case 7: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                dialog.logScreenEvent("a_home_3dot_popup_split_pdf_tap");
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.SPLIT);
                dialog.dismiss();
                return;
            }
            case 8: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                dialog.logScreenEvent("a_home_3dot_popup_merge_pdf_tap");
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.MERGE);
                dialog.dismiss();
                return;
            }
            case 9: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                dialog.logScreenEvent("a_home_3dot_popup_lock_pdf_tap");
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.LOCK);
                dialog.dismiss();
                return;
            }
            // Reached for any index not listed, such as 10 or -1.
            default: {
                DocumentMoreDialog dialog = this.DocumentMoreDialog;
                dialog.setCloseLogged(true);
                dialog.logScreenEvent("a_home_3dot_popup_unlock_pdf_tap");
                dialog.getHomeMoreClickCallback().invoke(DocumentOption.UNLOCK);
                dialog.dismiss();
                return;
            }
        }
    }
}
