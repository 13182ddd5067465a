/*
 * Runnable behind the rename dialog's confirm action. It carries the activity, view model,
 * callback, input holder, original name and dialog as untyped fields, which each path casts back.
 * run sends variant 0 to submitRename and variant 1 to submitRenameWithName; any other variant
 * does nothing. When flag is true, both paths only show a toast and leave the dialog open.
 * Otherwise they pass the typed name to the callback according to the view model's type and then
 * dismiss the dialog.
 */
package app.pdf3;

import android.app.Activity;
import android.util.Log;
import android.widget.EditText;


import app.documents5.DocumentViewModel;
import app.documents5.HomeViewModel;
import app.favourite.FavouriteLoadingTask;
import app.pages.PagesViewModel;
import app.scanner.flow.ScannerViewModel;
import app.share.ShareViewModel;
import app.task.AppDialog;
import app.util9.ClearButtonHolder;
import app.util9.ExpressionUtils;
import kotlin.jvm.functions.Function2;
import viewer.ViewerViewModel;

// Variants 0 and 1 confirm the rename dialog, variant 2 logs a TikTok app event.
public final class RenameDialogAction  implements Runnable {

    /**
     * owner holds the Activity used for the toast, and extra holds the AppDialog dismissed at the
     * end.
     */
    public final  Object owner;

    public final  Object extra;

    public final  boolean flag;

    /**
     * source is the view model whose runtime type picks the branch. callback is a two-argument
     * function that receives the new and original names.
     */
    public final  Object source;

    public final  Object callback;

    public final  Object holder;

    public final  String name;

    public final  int variant;

    /**
     * For HomeViewModel, ViewerViewModel, PagesViewModel, ScannerViewModel and ShareViewModel, the
     * callback receives nameInput's text and the stored name. A FavouriteLoadingTask only logs,
     * and any other type, null included, calls nothing.
     */
    void submitRenameWithName() {
        if (this.flag) {
            Activity activity = (Activity)this.owner;
            ExpressionUtils.showToastFromResource(activity , 2131952158 , "getString(...)" , activity , true);
        }
        else {
            DocumentViewModel docViewModel = (DocumentViewModel)this.source;
            if (!(docViewModel instanceof HomeViewModel || docViewModel instanceof ViewerViewModel || docViewModel instanceof PagesViewModel || docViewModel instanceof ScannerViewModel)) {
                if (docViewModel instanceof ShareViewModel) {
                    ((Function2)this.callback)
                            .invoke((Object)((EditText)((ClearButtonHolder)this.holder).nameInput)
                                    .getText()
                                    .toString(),this.name);
                } else if (docViewModel instanceof FavouriteLoadingTask) {
                    Log.d("Utils", "showRenameDialog: ");
                }
            }else
            {
                ((Function2)this.callback).invoke((Object)((EditText)((ClearButtonHolder)this.holder).nameInput)
                        .getText()
                        .toString(),this.name);
            }
            // The dialog is dismissed in every non-flag case, after the callback has returned.
            DialogUtilsKt.dismissDialog((AppDialog)this.extra);
        }
    }

    /**
     * The arguments map onto differently named fields: activity becomes owner, docViewModel
     * becomes source and dialog becomes extra.
     */
    public RenameDialogAction(boolean flag, Activity activity, DocumentViewModel docViewModel, Function2 callback, ClearButtonHolder holder, String name, AppDialog dialog, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.owner = activity;
        this.source = docViewModel;
        this.callback = callback;
        this.holder = holder;
        this.name = name;
        this.extra = dialog;
    }

    /**
     * Unlike submitRenameWithName, this passes null as the second callback argument for
     * ViewerViewModel, PagesViewModel and ScannerViewModel. HomeViewModel and ShareViewModel still
     * receive the stored name.
     */
    void submitRename() {
        if (this.flag) {
            Activity activity = (Activity)this.owner;
            ExpressionUtils.showToastFromResource(activity , 2131952158 , "getString(...)" , activity , true);
        }
        else {
            DocumentViewModel docViewModel = (DocumentViewModel)this.source;
            if (docViewModel instanceof HomeViewModel)  {
                ((Function2)this.callback).invoke((Object)((EditText) ((ClearButtonHolder)this.holder).nameInput)
                        .getText()
                        .toString(),  this.name);
            }else if (!(docViewModel instanceof ViewerViewModel || docViewModel instanceof PagesViewModel || docViewModel instanceof ScannerViewModel)) {
                if (docViewModel instanceof ShareViewModel) {
                    ((Function2)this.callback).invoke((Object)((EditText)((ClearButtonHolder)this.holder).nameInput)
                            .getText()
                            .toString(),this.name);
                } else if (docViewModel instanceof FavouriteLoadingTask) {
                    Log.d("Utils", "showRenameDialog: ");
                }
            }
            else  {
                ((Function2)this.callback).invoke(((EditText)((ClearButtonHolder)this.holder).nameInput)
                        .getText()
                        .toString(), null);
            }
            // Dismissal follows the callback, so the callback runs while the dialog is still
            // showing.
            DialogUtilsKt.dismissDialog((AppDialog)this.extra);
        }
    }


    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.submitRename();
                return;
            case 1:
                this.submitRenameWithName();
                return;
            default:
                // The TikTok event (variant 2) waits in RenameDialogActionPending.java.
                return;
        }
    }
}
