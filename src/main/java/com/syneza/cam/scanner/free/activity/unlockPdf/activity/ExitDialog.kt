package com.syneza.cam.scanner.free.activity.unlockPdf.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.syneza.cam.scanner.free.R

/**
 * Asks before leaving a result screen: [yes] opens [mainActivity] (brought to the top of its task
 * when [singleTask]) and closes this screen; cancel keeps it.
 */
fun Activity.dialogForExit(mainActivity: Class<*>, singleTask: Boolean, text: String, yes: String) {
    AlertDialog.Builder(this)
        .setMessage(text)
        .setPositiveButton(yes) { _, _ ->
            val intent = Intent(this, mainActivity)
            if (singleTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            finish()
        }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
