/*
 * Sets the formatted date text on the header view; DocumentDateLoader runs it on the main
 * dispatcher.
 */
package app.home2

import android.util.Log
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope

class TimestampLabelUpdater(
    private val timestamp: Long,
    private val owner: HomeFragment,
    private val text: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("TAG", "timeStamp: $timestamp")
        // headerAdapter must be a TextView, or this cast throws ClassCastException.
        val itemListView = owner.binding.header.headerAdapter as TextView
        itemListView.text = text
    }
}
