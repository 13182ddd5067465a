/*
 * Watches a directory tree for file changes and forwards new, modified, deleted or moved files to
 * background tasks of the home activity. startWatching walks the tree from rootPath and creates
 * one SubdirWatcher per directory, passing this watcher and eventMask, then starts them all.
 * stopWatching stops and discards them, so a later start rebuilds the list. onEvent launches each
 * task on the owner's lifecycle scope with the IO dispatcher, and only below Android R. rootPath
 * and eventMask must be set before startWatching.
 */
package file.watch

import android.os.FileObserver
import androidx.lifecycle.lifecycleScope
import app.home.DeleteThumbnailTask
import app.home.NewFileInsertTask
import app.logging.Logger3
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FolderWatcher(sourcePath: String, mask: Int) :
    FileObserver(sourcePath, mask) {

    /**
     * Null means not watching: startWatching builds the list only when it is null, and
     * stopWatching sets it back to null.
     */
    var subWatchers: ArrayList<SubdirWatcher>? = null
    lateinit var rootPath: String
    var eventMask: Int = 0


    /**
     * Cast to HomeActivity whenever an event passes the filters in onEvent.
     */
    var owner: ActivityRef? = null

    companion object
    {
        // Last inserted path, used to skip repeated events for the same file
        var lastPath:String = ""

    }

    override fun onEvent(event: Int, path: String?) {
        val dataClass = owner

        if (FileObserver.MOVED_TO == event ||
            FileObserver.MODIFY == event
        ) {

            // lastPath is shared by every instance and only the insert branch updates it. Two
            // MODIFY events for "a.pdf" in a row start one insert task. A delete of "a.pdf"
            // between them does not reset lastPath, so the second is still skipped.
            if( !path!!.contains("mtptemp") &&  !path.contains("com.skype.raider") && !path.contains(".trashed") && lastPath != path)
            {
                lastPath = path
                val activity = dataClass as HomeActivity
                if (!PdfHelper.isAndroidROrNewer()) {
                    PdfHelper.logError("DocsActivity => onNewFileInsert")
                    activity.lifecycleScope.launch(Dispatchers.IO) { NewFileInsertTask(path,activity) }
                }
            }
        }
        else if ( FileObserver.DELETE == event ||
            FileObserver.MOVED_FROM == event  ) {

            val activity = dataClass as HomeActivity
            if (!PdfHelper.isAndroidROrNewer()) {
                PdfHelper.logError("DocsActivity => onFileDelete")
                (activity).lifecycleScope.launch(Dispatchers.IO) { DeleteThumbnailTask(path!!,activity) }
            }
        }
    }



    override fun startWatching() {
        try {
            if (subWatchers == null) {
                subWatchers = ArrayList()
                val stack = Stack<String>()
                stack.push(rootPath)
                while (!stack.empty()) {
                    val parent = stack.pop()
                    subWatchers?.add(SubdirWatcher(this, parent, eventMask))
                    // listFiles returns null for unreadable or non-directory paths; that path
                    // already has its watcher, so the walk just moves on.
                    val itemList = File(parent).listFiles() ?: continue
                    for (item in itemList) {
                        if (item.isDirectory && !(item.name == "." || item.name == "..")) {
                            stack.push(item.path)
                        }
                    }
                }
                // The watchers start only after the whole walk, so every directory has its watcher
                // before any of them begins.
                for (i in 0 until subWatchers!!.size) {
                    subWatchers?.get(i)!!.startWatching()
                }
            } else {
                return
            }
        } catch (e: Exception) {
            Logger3.logger(e)
        }
    }


    override fun stopWatching() {
        try {
            if (subWatchers != null) {
                var i = 0
                while (i < subWatchers!!.size) {
                    subWatchers!![i].stopWatching()
                    i++
                }
                subWatchers!!.clear()
                subWatchers = null
            }
        } catch (e: Exception) {
            Logger3.logger(e)
        }
    }
}
