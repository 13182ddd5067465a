/*
 * Builds the action for one option index of DocumentMoreBottomSheet; nothing runs until the
 * returned lambda is invoked.
 */
package app.document.menu

import android.content.Intent
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun DocumentMoreBottomSheet.PdfOptionAction(index: Int): () -> Unit = {
    when (index) {
        0 -> {
            // Index 0 stores the item id under pdf_file_id in the default shared preferences
            // before AllPdfActivity opens, so that screen can read it.
            PreferenceManager.getDefaultSharedPreferences(hostContext).edit { putInt("pdf_file_id", pdfModel.itemId) }
            val intent = Intent(mContext, AllPdfActivity::class.java)
            intent.putExtra("from", "COMMON")
            hostContext.startActivity(intent)
            dismiss()
        }

        else -> lifecycleScope.launch(Dispatchers.IO) {
            // Other indexes launch on IO but do all their work on Main: protected files call
            // exportFavourites, and the rest call reloadDocuments.
            if (pdfModel.passwordProtected == 1) {
                withContext(Dispatchers.Main) {
                    exportFavourites()
                }
            } else {
                withContext(Dispatchers.Main) {
                    reloadDocuments()
                }
            }
        }
    }
}
