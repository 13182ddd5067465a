/*
 * Delivers the gallery selection back to the caller in two stages that share one class. Action 0
 * turns each media item's URI into a file path and posts a new task with action 1 to the UI
 * thread. Action 1, like any other code, puts the two lists and the original-enabled flag into a
 * result intent, sets RESULT_OK and finishes the activity.
 */
package app.gallery;

import android.app.Activity;
import android.content.Intent;

import app.util4.CommonUtils;

import com.zhihu.matisse.ui.MyGalleryActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class GalleryResultTask implements Runnable {
    public final int action;
    public final MyGalleryActivity activity;
    public final ArrayList selectedItems;
    public final ArrayList selectedPaths;

    public GalleryResultTask(MyGalleryActivity activity, ArrayList items, ArrayList paths, int action) {
        this.action = action;
        this.activity = activity;
        this.selectedItems = items;
        this.selectedPaths = paths;
    }

    @Override public final void run() {
        ArrayList selectedPaths = this.selectedPaths;
        ArrayList items = this.selectedItems;
        MyGalleryActivity activity = this.activity;
        switch (action) {
            case 0:
                // value is not used
                int collectFlag = MyGalleryActivity.DEFAULT_FLAG;
                // A null item list yields an empty path list rather than an error.
                ArrayList arr = new ArrayList();
                if (items != null) {
                    Iterator it = items.iterator();
                    while (true) {
                        boolean hasNext = it.hasNext();
                        if (hasNext != true) break;
                        entity.MediaItem item = (entity.MediaItem) it.next();
                        arr.add(CommonUtils.getFilePathFromUri(activity, item.getUri()));
                    }
                }
                // The constructor takes items before paths, so the second stage gets this task's
                // selectedPaths as its items and the new path list as its paths; the list held in
                // selectedPaths here is the one later sent as the parcelable selection.
                activity.runOnUiThread(new GalleryResultTask(activity, selectedPaths, arr, 1));
                break;
            case 1:
                // value is not used
                int resultFlag = MyGalleryActivity.DEFAULT_FLAG;
                // Skips setting a result when the activity is already finishing.
                boolean finishing = activity.isFinishing();
                if (!finishing) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extra_result_selection", items);
                    intent.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
                    intent.putExtra("extra_result_original_enable", activity.getOriginalEnabled());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            // Any code besides 0 and 1 does exactly what action 1 does.
            default:
                // value is not used
                int fallbackFlag = MyGalleryActivity.DEFAULT_FLAG;
                boolean finishing2 = activity.isFinishing();
                if (!finishing2) {
                    Intent intent2 = new Intent();
                    intent2.putParcelableArrayListExtra("extra_result_selection", items);
                    intent2.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
                    intent2.putExtra("extra_result_original_enable", activity.getOriginalEnabled());
                    activity.setResult(Activity.RESULT_OK, intent2);
                    activity.finish();
                }
        }
    }
}
