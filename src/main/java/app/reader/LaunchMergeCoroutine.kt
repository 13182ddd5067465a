/*
 * Sends the collected PDF models to the merge screen along with the origin, screen name and
 * outside-app flag read from the intent, then ends this flow with finishFlow.
 */
package app.reader

import android.content.Intent
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity

internal suspend fun UriReaderActivity.launchMergeCoroutine() {
    val intent = Intent(this, MergeWithoutAllFilesActivity::class.java).apply {
        putParcelableArrayListExtra("key_pdf_model_list", pdfModelList)
        putExtra("from", source)
        putExtra("merge_intent_source", screenName)
        putExtra("moveFrom", comesFrom)
        // Identifies this reader as the caller to the merge screen.
        putExtra("userFrom", "uriReaderActivity")
        putExtra("isUserFromOutSideApp", isUserFromOutSideApp)
    }
    startActivity(intent)
    finishFlow()
}
