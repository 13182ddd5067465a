/*
 * Runs a ProcessImageTask for the given action on the main dispatcher, with the activity, index
 * and callback given at construction.
 */
package app.pdf3

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageProcessor(private val activity: AppCompatActivity, private val index:Int, private val callback:()->Unit) {
    suspend operator fun invoke(action: ActionType) {
        withContext(Dispatchers.Main, ProcessImageTask(action,activity,index,callback))
    }
}
