/*
 * Shows a non-cancelable loading dialog and copies a PDF, passed in the intent as a URI, on an IO
 * coroutine. renderPages draws each page of a local PDF file at screen width and saves it as a
 * JPEG under appDir, returning one MyPage per file it writes. saveDocument stores the activity's
 * pages and a MyDocument built from them through the view model, then continues on the main
 * thread. The companion methods take the activity and read its appDir, pages and viewModel, so
 * onCreate must have set appDir before rendering. The export timestamp taken in onCreate is passed
 * along and reused for the document and page records.
 */
package com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal

import app.camera.TextUpdateTask
import app.pdfconvert.CopyUriToCacheCoroutine
import app.pdfconvert.PdfViewModel
import app.model.MyPage
import app.logging.Logger3
import app.pdf3.NetworkUtils
import app.pdfconvert.PdfToImagesOpenPagesLambda
import app.lambda.ButtonHolder

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.shockwave.pdfium.util.SizeF
import app.core.lambda.SwitchLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream

@Suppress("UNCHECKED_CAST")
class PdfToImagesInternalActivity : LocalizationActivity() {
    lateinit var binding: ButtonHolder
    @JvmField var progressDialog: Dialog? = null
    /**
     * Set in onCreate before any rendering, and renderPages writes every JPEG into it; reading it
     * earlier throws because it is lateinit.
     */
    lateinit var appDir: File
    val viewModel: PdfViewModel by lazy(LazyThreadSafetyMode.NONE, SwitchLambda(this, 9) as () -> PdfViewModel)
    /**
     * Read by finishIfEmpty and saveDocument; while it is empty, saveDocument does nothing and
     * finishIfEmpty closes the screen.
     */
    var pages: ArrayList<MyPage> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(2131558470, null, false)
            ?: throw NullPointerException("rootView")
        val root = rootView as ConstraintLayout
        binding = ButtonHolder(10, root, root)
        setContentView(root)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        appDir = File(
            getExternalFilesDir(null), "PDF Scanner/.images"
        )
        // The folder must exist, or the FileOutputStream in renderPages fails for every page.
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        val pdfUri: Uri? = intent.getParcelableExtra("uri_pdf_send")
        // Without a URI the activity closes before the dialog is built, so progressDialog stays
        // null.
        if (pdfUri == null) {
            finish()
            return
        }
        progressDialog = Dialog(this, R.style.AppTheme_Default).apply {
            setContentView(R.layout.dialog_loading_screen)
            setCancelable(false)
        }
        // This can be null, and renderPages posts to it with a safe call, so a missing counter
        // only skips the progress text.
        val updateProgress = progressDialog.run {
            this?.findViewById<TextView>(R.id.pageCount)
        }
        // Taken once and reused as the document id, as its two timestamp strings, as each page's
        // document reference and as the date in the document name.
        val exportTime = System.currentTimeMillis()
        lifecycleScope.launch(
            Dispatchers.IO,
            block = CopyUriToCacheCoroutine(
                this,
                pdfUri,
                updateProgress,
                exportTime,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Acts only when no page was collected; the dialog is dismissed only while the activity is not
     * already finishing.
     */
    fun finishIfEmpty() {
        if (pages.isEmpty()) {
            if (!isFinishing) {
                progressDialog?.dismiss()
            }
            finish()
        }
    }

    companion object {
        suspend fun saveDocument(
            activity: PdfToImagesInternalActivity,
            exportTime: Long
        ) {
            val pageCount = activity.pages.size
            if (pageCount > 0) {
                val documentname = "PDF Scanner ${NetworkUtils.formatDate(activity, exportTime)}"
                // The arguments are, in order: id, name, two timestamp strings, type, page count,
                // and the first page's storage path. pages[0] cannot fail here because pageCount >
                // 0 was checked.
                MyDocument(
                    exportTime.toString(),
                    documentname,
                    exportTime.toString(),
                    exportTime.toString(),
                    "doc type jpeg",
                    activity.pages.size.toString(),
                    activity.pages[0].storagePath
                ).also { mydocument ->
                    activity.viewModel.savePages(activity.pages)
                    // Pages are saved before the document record, and both complete before the
                    // main-thread step below.
                    activity.viewModel.saveDocument(mydocument)

                    withContext(
                        Dispatchers.Main,
                        PdfToImagesOpenPagesLambda(activity, mydocument, null) as suspend CoroutineScope.() -> Unit
                    )
                }
            }
        }

        // Renders every page of the PDF at screen width and stores it as a JPEG in appDir.
        fun renderPages(
            activity: PdfToImagesInternalActivity,
            destination: String,
            updateProgress: TextView?,
            exportTime: Long
        ): ArrayList<MyPage> {
            val images = ArrayList<MyPage>()
            var fileDescriptor: ParcelFileDescriptor? = null
            var pdfRenderer: PdfRenderer? = null
            try {
                // A failure to open the file or the renderer lands in the outer catch, which logs
                // it and calls finishIfEmpty.
                fileDescriptor = ParcelFileDescriptor.open(File(destination), ParcelFileDescriptor.MODE_READ_ONLY)
                pdfRenderer = PdfRenderer(fileDescriptor)
                val count = pdfRenderer.pageCount
                // Every page is scaled to this pixel width, whatever its own size.
                val maxPageWidth: Int = activity.resources.displayMetrics.widthPixels
                for (i in 0 until count) {
                    var page: PdfRenderer.Page? = null
                    try {
                        updateProgress?.post(
                            TextUpdateTask(
                                updateProgress,
                                activity,
                                i,
                                count
                            )
                        )
                        page = pdfRenderer.openPage(i)
                        var originalWidth = page.width.toFloat()
                        var originalHeight = page.height.toFloat()
                        // Height keeps the page's aspect ratio. For example, a 612x792 page on a
                        // 1080-pixel-wide screen gives 1080 / (612/792) ≈ 1397.6, which is floored
                        // to 1397 below.
                        var calculatedHeight = maxPageWidth.toFloat() / (originalWidth / originalHeight)
                        var width = maxPageWidth.toFloat()
                        var height = Math.floor(calculatedHeight.toDouble()).toFloat()
                        var bitmapSize = SizeF(width, height)

                        var bitmapWidth: Float
                        var bitmapHeight: Float
                        bitmapSize.width.also { width = it }
                        bitmapSize.height.also { height = it }

                        Logger3.logger.e("${bitmapSize.width}" + " , " + "${bitmapSize.height}")
                        bitmapHeight = height
                        bitmapWidth = width
                        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1397 page needs about 6 MB
                        // while it is being rendered.
                        val bitmap = Bitmap.createBitmap(
                            bitmapWidth.toInt(),
                            bitmapHeight.toInt(),
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        // JPEG has no alpha, so the white fill keeps transparent areas of the page
                        // white in the saved file.
                        canvas.drawColor(Color.WHITE)
                        canvas.drawBitmap(bitmap, 0f, 0f, null)

                        // With a null clip and a null transform, PdfRenderer scales the whole page
                        // to fill the bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        page.close()
                        // PdfRenderer allows only one open page at a time. Clearing the reference
                        // stops the finally block from closing this page a second time.
                        page = null
                        val currentTimeMillis = System.currentTimeMillis()
                        val destination = File(activity.appDir.toString() + File.separator + currentTimeMillis + ".jpg")
                        // use closes the stream whatever happens. A page is listed only if
                        // compress at quality 80 reports success.
                        if (FileOutputStream(destination).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }) {
                            images.add(
                                MyPage(
                                    "${System.currentTimeMillis()}",
                                    exportTime.toString(),
                                    destination.path,
                                    destination.path,
                                    "doc type jpeg",
                                )
                            )
                        }
                    } catch (e: Exception) {
                    } catch (e: Error) {
                    } finally {
                        // Closes the page when an exception happened between openPage and the
                        // explicit close, so the next openPage can still succeed.
                        page?.close()
                    }
                }
            } catch (e2: Exception) {
                Logger3.logger.e(e2)
                activity.finishIfEmpty()
            } catch (e: Error) {
                Logger3.logger.e(e)
            } finally {
                // The renderer is closed before the descriptor it reads from.
                pdfRenderer?.close()
                fileDescriptor?.close()
            }
            // Holds only the pages that were written successfully, so it can be shorter than the
            // page count, or empty.
            return images
        }
    }
}
