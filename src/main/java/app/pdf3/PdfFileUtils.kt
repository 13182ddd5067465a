/*
 * Copies the content behind Android Uris into files and works out their names and paths. Each copy
 * entry point gets a name from getFileName and splits it with splitExtension. It then builds a
 * path in the internal PDF Scanner/.tempDocs folder and passes it through renameTempFile, so the
 * file ends up under the original name. The bytes are streamed with copyStream. copyUriToTempFile
 * and saveUriToFile delete a half-written file when they fail, while copyUriToTempSafe only
 * returns null. getPath prefers the provider's DATA column and otherwise falls back to
 * copyToPdfFolder, which moves a fresh temp copy into the external Pdf Scanner folder.
 */
package app.pdf3

import app.logging.Logger3
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.syneza.cam.scanner.free.utils.FileUtilNew.FileSaveResult
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Holds no state of its own. Every method takes the Context or activity it needs. The copy methods
 * share the tempDocs folder, so copying two Uris with the same name keeps only the latest copy.
 */
object PdfFileUtils {
    // --- Helper function to copy data from InputStream to OutputStream ---
    @Throws(IOException::class)
    fun copyStream(input: InputStream, output: FileOutputStream?) {
        // Copies in 4 KiB chunks until read returns -1 and closes neither stream, so callers wrap
        // both in use. output is dereferenced only after a chunk has been read, so an empty input
        // with a null output returns without error.
        val buffer = ByteArray(4 * 1024)
        var read: Int
        while (-1 != (input.read(buffer).also { read = it })) {
            output!!.write(buffer, 0, read)
        }
    }

    // --- Helper to get filename ---
    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                try {
                    if (cursor.moveToFirst()) {
                        val displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (displayNameIndex != -1) {
                            // Keep only the last path segment so the name can't point outside the target folder
                            result = cursor.getString(displayNameIndex)?.let { File(it).name }
                        }
                        // Also reached when the DISPLAY_NAME column exists but its value is null;
                        // in that case the DATA path is cut down to its last segment.
                        if (displayNameIndex == -1 || result == null) {
                            val columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                            if (columnIndex != -1) {
                                val path = cursor.getString(columnIndex)
                                result = if (path != null) File(path).name else null
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (result == null) {
            var path = uri.path!!
            val cut = path.lastIndexOf(File.separator)
            if (cut != -1) {
                path = path.substring(cut + 1)
            }
            result = path
        }
        return result
    }

    /**
     * Copies the Uri into the tempDocs folder and returns the file, or returns null on any
     * Exception or Error. Unlike copyUriToTempFile, it does not delete a partly written file when
     * it fails.
     */
    fun copyUriToTempSafe(context: Context, uri: Uri): File? {
        return try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            val fileName: String = getFileName(context, uri)!!

            val (fileNameWithoutExt, extension) = splitExtension(fileName)

            // Create temp folder inside the app files dir
            val tempDir = File(context.getFilesDir(), "PDF Scanner/.tempDocs")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }

            // Pad short file names with a space
            var safeFileName: String = if (fileNameWithoutExt.length < 3) fileNameWithoutExt + " " else fileNameWithoutExt

            // Create the temp file
            var tempFile: File? =
                File(tempDir.toString() + File.separator + safeFileName + extension)

            // renameTempFile returns a path named after the full original fileName, and that is
            // the file the bytes are written to.
            tempFile = renameTempFile(tempFile!!, fileName)

            var outputStream: FileOutputStream?
            try {
                outputStream = FileOutputStream(tempFile)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                outputStream = null
            }

            // Copy stream data from source URI to temporary file
            outputStream.use { output -> inputStream?.use { input -> copyStream(input, output) } }
            Logger3.logger.e("file stored temporarily!")
            tempFile
        } catch (e: Exception) {
            Logger3.logger.e(e)
            null
        }catch (e: Error){
            Logger3.logger.e(e)
            null
        }
    }

    // --- CORE LOGIC: Copy URI data to a temporary file (Fail-Safe Pattern) ---
    fun copyUriToTempFile(
        context: ToolsActivity, uri: Uri
    ): File? {

        // Both variables sit outside the try so the finally block can see whether the copy
        // finished. On failure the finally block deletes the partial file and sets tempFile to
        // null, and that null is what gets returned.
        var tempFile: File? = null
        var result: Boolean = false
        try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                // Returning here still runs the finally block, but tempFile is still null, so
                // nothing is deleted.
                return null
            }
            val originalFileName = getFileName(context, uri) ?: "temp_file"

            val (fileNameWithoutExt, extension) = splitExtension(originalFileName)

            // Create temp folder inside the app files dir
            val tempDir = File(context.filesDir, "PDF Scanner/.tempDocs")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            // Trimming affects only the first path. For " scan .pdf" it builds scan.pdf, but
            // renameTempFile then points the path at the untrimmed " scan .pdf".
            val tempBaseName = fileNameWithoutExt.trim()
            tempFile = renameTempFile(File(tempDir, tempBaseName + extension), originalFileName)
            // 3. Copy streams
            inputStream.use { input -> FileOutputStream(tempFile!!).use { output ->
                copyStream(
                    input,
                    output
                )
            } }
            // --- Success Path ---
            result = true // Mark success flag
            Logger3.logger.e("File stored temporarily!")
        } catch (e: Exception) {
            Logger3.logger.e(e)
        } catch (e: Error) {
            Logger3.logger.e(e)
        } finally {
            if (!result && tempFile != null && tempFile.exists()) {
                tempFile.delete()
                Logger3.logger.e("Temporary file deleted: ${tempFile.absolutePath}")
                tempFile = null
            }
        }
        return tempFile
    }
    /**
     * Points the copy at originalFileName in the same folder, and first deletes any existing file
     * with that name, so a new copy replaces an old one. When nothing exists yet at tempFile,
     * renameTo returns false, but the target path is still returned. Callers therefore write under
     * the original name either way. When both paths are equal, nothing is touched.
     */
    private fun renameTempFile(
        tempFile: File, originalFileName: String
    ): File {
        val finalTempFile = File(tempFile.parent, originalFileName)

        if (finalTempFile != tempFile) {

            // Delete existing file with the target name to avoid issues during renameTo

            if (finalTempFile.exists()) if (finalTempFile.delete()) {
                Logger3.logger.d("Delete old ${originalFileName} file")
            }

            // Attempt to rename the temporary file to the final target name
            if (tempFile.renameTo(finalTempFile)) {
                Logger3.logger.d("Rename file to $originalFileName")

            }
        }

        return finalTempFile
    }

    /**
     * Performs the same copy as copyUriToTempFile but reports the outcome as a FileSaveResult of
     * file, flag and error. The flag is set here only when the device reports no space. A null
     * input stream gives a result carrying an IllegalArgumentException, without creating any
     * folder or file.
     */
    fun saveUriToFile(context: LocalizationActivity, uri: Uri): FileSaveResult {
        var tempFile: File? = null
        return try {
            val inputStream: InputStream? = context.getContentResolver().openInputStream(uri)
            if (inputStream == null) {
                return FileSaveResult(
                    null, false, IllegalArgumentException("Cannot open input stream")
                )
            }
            val fileName: String = getFileName(context, uri) ?: "temp_file"
            val (fileNameWithoutExt, extension) = splitExtension(fileName)
            val tempDir = File(context.getFilesDir(), "PDF Scanner/.tempDocs")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            val tempBaseName = fileNameWithoutExt.trim()
            tempFile = renameTempFile(File(tempDir, tempBaseName + extension), fileName)

            inputStream.use { input -> FileOutputStream(tempFile!!).use { output -> copyStream(input, output) } }
            Logger3.logger.e("File stored temporarily!")
            FileSaveResult(tempFile, false, null)


        } catch (e: Throwable) {
            // Every Throwable, Errors included, becomes a failed result. Only an IOException whose
            // message contains "No space left on device", in any letter case, sets the flag to
            // true. The partly written file is then removed.
            val result: FileSaveResult
            if (e is IOException) {
                val msg = e.message
                result = if (msg != null && msg.contains("No space left on device", ignoreCase = true)) {
                    Logger3.logger.e("Storage full: ${e.message}")
                    FileSaveResult(null, true, e)
                } else {
                    Logger3.logger.e(e)
                    FileSaveResult(null, false, e)
                }
            } else {
                Logger3.logger.e(e)
                result = FileSaveResult(null, false, e)
            }
            if (tempFile != null) {
                val file = tempFile
                if (file?.exists() == true) {
                    file.delete()
                    Logger3.logger.e("Temporary file deleted: ${tempFile?.absolutePath}")
                }
            }
            return result


        }
    }

    /**
     * Splits at the last dot and keeps the dot with the extension. For example, scan.v2.pdf gives
     * ["scan.v2", ".pdf"], notes gives ["notes", ""], and .hidden gives ["", ".hidden"]. Callers
     * destructure the two-element array.
     */
    fun splitExtension(fileName: String): Array<String> {
        val dotIndex: Int = fileName.lastIndexOf(".")
        var fileNameWithoutExt: String
        var extension: String

        if (dotIndex != -1) {
            fileNameWithoutExt = fileName.substring(0, dotIndex)
            extension = fileName.substring(dotIndex)
        } else {
            fileNameWithoutExt = fileName
            extension = ""
        }
        return arrayOf(fileNameWithoutExt,extension)
    }


    /**
     * uri!! is outside any try, so a null uri throws to the caller. The DATA column is preferred.
     * If that column is missing or null, the content is copied into the external "Pdf Scanner" folder, and
     * uri.path is the last resort.
     */
    fun getPath(activity: ToolsActivity, uri: Uri?): String? {
        var path: String? = null
        val pdfExternalUri: Uri = uri!!
        Logger3.logger.e("SelectedPdfURI--> uri : $pdfExternalUri")
        // Only content Uris are queried; other schemes go straight to uri.path below.
        if (pdfExternalUri.getScheme() == ContentResolver.SCHEME_CONTENT) {
            val cursor: Cursor? = activity.getContentResolver()
                .query(pdfExternalUri, null, null, null, null)

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val idxPdf: Int = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                        // A missing or null DATA value triggers a copy into external storage, so
                        // this lookup may write a file. An exception while reading the cursor is
                        // printed and leaves path null.
                        path = (if (idxPdf != -1) cursor.getString(idxPdf) else null) ?: copyToPdfFolder(
                            activity,
                            pdfExternalUri
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor.close()
                }
            }
        }
        if (path == null) {
            path = pdfExternalUri.getPath()
            Logger3.logger.e("getFileNameLockUnlockBelow11 --> uriPath :$path ")
        }
        return path
    }

    /**
     * Makes an internal temp copy with copyUriToTempFile, moves it into the external Pdf Scanner
     * folder under the same name and returns its path, or returns null on failure. If renameTo
     * fails, as it can between storage volumes, the file is copied with overwrite and the temp
     * copy is deleted, so a file of the same name in that folder is replaced.
     */
    fun copyToPdfFolder(context: ToolsActivity, uri: Uri): String? {
        return try {
            val pdfFolder = File(Environment.getExternalStorageDirectory(), "Pdf Scanner")
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs()
            }
            val originalFile = copyUriToTempFile(context, uri)
            if (originalFile != null) {
                val newFileInPdfFolder = File(pdfFolder, originalFile.name)
                if (!originalFile.renameTo(newFileInPdfFolder)) {
                    originalFile.copyTo(newFileInPdfFolder, overwrite = true)
                    originalFile.delete()
                }
                newFileInPdfFolder.path
            } else {
                return null;
            }

        } catch (ex: Exception) {
            Logger3.logger.e(ex)
            null
        } catch (e: Error) {
            Logger3.logger.e(e)
            null
        }
    }
  }
