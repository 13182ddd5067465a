/*
 * Runs one of four folder menu actions for a FolderActivity, chosen by the action code fixed at
 * construction: share, edit, move or delete. Share, move and delete wrap the folder, or its id, in
 * an action object and hand it to the activity's view model through handleAction. Edit opens a
 * dialog instead.
 */
package app.folder.callbacks;

import app.documents3.DeleteFolder;
import app.documents3.MoveFolder;
import app.documents3.ShareFolder2;
import app.folder4.FolderWithStats;
import app.pages.PagesRenameHandler;
import app.pdf3.DialogUtilsKt;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;

public final class FolderActionLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int action;
    public final FolderActivity activity;
    public final FolderWithStats folderStats;

    public FolderActionLambda(FolderActivity activity, FolderWithStats folderStats, int action) {
        this.action = action;
        this.activity = activity;
        this.folderStats = folderStats;
    }

    @Override
    public final kotlin.Unit invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        FolderWithStats folderStats = this.folderStats;
        FolderActivity activity = this.activity;
        // Only 0, 1 and 2 are checked explicitly, so any other value, such as 3 or -1, deletes the
        // folder.
        switch (this.action) {
            case 0:
                activity.getViewModel().handleAction(new ShareFolder2(activity, folderStats.getFolder().getFolder_id()));
                return unit;
            case 1:
                // The edit dialog is prefilled with the folder's current name and color and is
                // kept on the activity through setFolderDialog. A PagesRenameHandler built with
                // code 1 and the same folder is passed to it as its callback.
                activity.setFolderDialog(DialogUtilsKt.showEditFolderDialog(activity, folderStats.getFolder().getFolder_name(),
                        folderStats.getFolder().getFolder_color(), new PagesRenameHandler(1, folderStats, activity)));
                return unit;
            case 2:
                activity.getViewModel().handleAction(new MoveFolder(activity, folderStats.getFolder()));
                return unit;
            default:
                activity.getViewModel().handleAction(new DeleteFolder(activity, folderStats.getFolder().getFolder_id()));
                return unit;
        }
    }
}
