// Stand-in for the Matisse picker's full-screen preview (the library is not served): shows the
// tapped item and, on leaving, hands the unchanged selection back the way the gallery reads it.
package com.zhihu.matisse.internal.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import entity.MediaItem

class AlbumPreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val item = intent.getParcelableExtra<MediaItem>("extra_item")
        setContentView(ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageURI(item?.uri ?: Uri.EMPTY)
        })
    }

    override fun finish() {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("extra_result_bundle", intent.getBundleExtra("extra_default_bundle") ?: Bundle())
                .putExtra("extra_result_original_enable", intent.getBooleanExtra("extra_result_original_enable", false))
        )
        super.finish()
    }
}
