/*
 * Static helpers live in the companion object and are reachable without an instance. They build
 * Google Play intents and URIs, pack two ints into a long, and turn Facebook login bundles into
 * SDK token objects. They also resolve content, document and file URIs to filesystem paths, find
 * the Koin root scope, and open assets. getFilePathFromUri picks a strategy from the URI's
 * authority and scheme, then hands off to getDataColumnPath (a `_data` column query) or copies the
 * content into a private directory. The mutable static `assets` field must be assigned before
 * openResource is called.
 */
package app.util4

import toast.ToastFactory
import app.core.ServiceDefinition
import ads.nativeloader.ProgressHolder
import android.content.ComponentCallbacks
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.AuthenticationToken
import com.facebook.FacebookException
import com.facebook.internal.Utility
import com.google.android.gms.internal.mlkit_vision_text_common.zzun
import permissions.PermissionUtils
import app.logging.Logger3 as Logger
import app.logging.Logger3 as AppLog
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import java.util.Date
import java.util.HashSet
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt
import org.json.JSONException
import org.json.JSONObject

/**
 * The abstract members have no implementation here; every concrete helper is in the companion
 * object, so none of them depend on a subclass.
 */
abstract class CommonUtils {
    abstract fun getItemsProvider(): ProgressHolder






    abstract fun createQuery(): String

    abstract fun isAccessible(clazz: Class<*>): Boolean

    abstract fun getFieldNames(clazz: Class<*>): Array<String>

    abstract fun getConstructorFor(clazz: Class<*>): Constructor<*>

    abstract fun getMethodForField(
        beanClass: Class<*>,
        field: Field,
    ): Method

    companion object {
        /**
         * The toast is built on the application context rather than the caller's context, with a
         * fixed dark background colour. Any exception from creating or showing it is caught and
         * only a fixed debug line is logged, so callers never see a failure.
         */
        @JvmStatic
        fun showToast(context: Context, text: String) {
            try {
                ToastFactory.makeColoredToast(
                    context.applicationContext,
                    Color.parseColor("#161717"),
                    text
                ).show()
            } catch (e: Exception) {
                Log.d("exception", "exception")
            }
        }

        @JvmField
        var mode = 2

        @JvmField
        var logger: Logger? = null

        @JvmField
        var appHelper: ServiceDefinition? = null

        /**
         * Read by openResource, which asserts it is non-null, so it has to be set before any
         * resource is opened.
         */
        @JvmField
        var assets: AssetManager? = null







        @JvmStatic
        fun buildStoreIntent(
            packageName: String,
            s1: String,
            extraQuerys: Map<String, String?>?,
        ): Intent {
            val builder = Uri.Builder()
                .scheme("https")
                .authority("play.google.com")
                .path("store/apps/details")
                .appendQueryParameter("id", packageName)
                .appendQueryParameter("referrer", s1)

            // A null map adds nothing. Keys named id or referrer are skipped because those two
            // parameters are always set from the arguments.
            if (extraQuerys != null) {
                for ((key, value) in extraQuerys) {
                    if (key != "id" && key != "referrer") {
                        builder.appendQueryParameter(key, value)
                    }
                }
            }

            val uri = builder.build()
            val intent = Intent("android.intent.action.VIEW", uri)
            // Restricting the intent to the com.android.vending package means only the Play Store
            // app can resolve it, not a browser.
            intent.setPackage("com.android.vending")
            return intent
        }

        /**
         * Uses buildPlayUri, with path "d" instead of the details page. s is the package id, s1
         * the referrer and s2 is put in the callerId extra. The fixed overlay and caller-source
         * extras are added to the intent, not to the URI.
         */
        @JvmStatic
        fun buildOverlayIntent(s: String, s1: String, s2: String, querys: Map<String, String?>?) =
            Intent("android.intent.action.VIEW", buildPlayUri(s, s1, querys))
                .apply {
                    setPackage("com.android.vending")
                    putExtra("overlay", true)
                    putExtra("callerId", s2)
                    putExtra("hsdp_caller_source", "hpoa")
                }

        /**
         * Applies the same filtering as buildStoreIntent: extra keys id and referrer are ignored,
         * and the other extras are appended after the two fixed parameters in map iteration order.
         */
        @JvmStatic
        fun buildPlayUri(
            packageName: String,
            referrer: String,
            extraQuerys: Map<String, String?>?,
        ): Uri = Uri.Builder()
            .scheme("https")
            .authority("play.google.com")
            .path("d")
            .appendQueryParameter("id", packageName)
            .appendQueryParameter("referrer", referrer)
            .apply {
                extraQuerys?.forEach { (key, value) ->
                    if (key != "id" && key != "referrer") {
                        appendQueryParameter(key, value)
                    }
                }
            }
            .build()

        /**
         * Packs two ints into one long, the first in the high 32 bits.
         */
        @JvmStatic
        fun packIntPair(high: Int, low: Int): Long {
            // The mask keeps a negative low value from sign-extending into the high half. For
            // example, high=1 and low=-1 gives 0x00000001FFFFFFFF; without the mask, -1 widens to
            // all ones and the OR would wipe out the high part, giving -1.
            return (high.toLong() shl 32) or (low.toLong() and 0xffffffffL)
        }


        /**
         * Reads the platform extras returned by the Facebook app. The result is null unless both
         * the access token and the user id are present and non-empty. Declined and expired
         * permissions are always null here, and the last refresh time is the moment of the call.
         */
        @JvmStatic
        fun accessTokenFromAppBundle(bundle: Bundle, applicationId: String): AccessToken? {
            val source: AccessTokenSource = AccessTokenSource.FACEBOOK_APPLICATION_SERVICE
            // A missing expiry extra defaults to the epoch (Date(0)), and the same default is used
            // for the data access expiration below.
            val expirationDate = Utility.getBundleLongAsDate(
                bundle,
                "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH",
                Date(0L)
            )

            val permissions = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
            var token: String? = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
            val dataAccessExpirationTime =
                Utility.getBundleLongAsDate(
                    bundle,
                    "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME",
                    Date(0L),
                )
            // Treats an empty token string the same as a missing one, so only a non-empty token
            // continues.
            token = if (!(token != null && token.length == 0)) token else null
            if (token != null) {
                val userId: String? = bundle.getString("com.facebook.platform.extra.USER_ID")
                val graphDomain: String? = bundle.getString("graph_domain")
                if (userId == null || userId.length == 0) return null
                return AccessToken(
                    token, applicationId, userId, permissions, null, null,
                    source, expirationDate, Date(), dataAccessExpirationTime, graphDomain
                )
            }
            return null
        }

        /**
         * Builds a token from a web login result. A missing or empty access_token returns null. A
         * present token requires a signed_request from which the user id is read; if that field is
         * missing or yields no user id, a FacebookException is thrown instead of returning null.
         */
        @JvmStatic
        fun accessTokenFromWebBundle(
            opPermissions: HashSet<String>,
            bundle: Bundle,
            source: AccessTokenSource,
            applicationId: String,
        ): AccessToken? {
            val date = Utility.getBundleLongAsDate(bundle, "expires_in", Date())
            var token = bundle.getString("access_token")
            val grantedPermissions: Collection<String>
            val declinedPermissions: MutableList<String>?
            val expiredPermissions: MutableList<String>?

            token = if (!(token != null && token.length == 0)) token else null
            return if (token == null) {
                null
            } else {
                val dataAccessTime = Utility.getBundleLongAsDate(
                    bundle,
                    "data_access_expiration_time",
                    Date(0L),
                )
                // granted_scopes is a comma-separated list, so "email,public_profile" becomes two
                // entries. When it is absent or empty, the permissions passed in by the caller are
                // used as the granted set.
                val grantedPermString = bundle.getString("granted_scopes")
                if (grantedPermString != null && grantedPermString.length > 0) {
                    grantedPermissions = arrayListOf(*grantedPermString.split(",").toTypedArray())
                } else {
                    grantedPermissions = opPermissions
                }

                // Unlike granted permissions, declined and expired permissions have no fallback
                // and stay null when their bundle value is missing or empty.
                val deniedPermString = bundle.getString("denied_scopes")
                if (deniedPermString != null && deniedPermString.length > 0) {
                    declinedPermissions = arrayListOf(*deniedPermString.split(",").toTypedArray())
                } else {
                    declinedPermissions = null
                }

                val expiredPermString = bundle.getString("expired_scopes")
                if (expiredPermString != null && expiredPermString.length > 0) {
                    expiredPermissions = arrayListOf(*expiredPermString.split(",").toTypedArray())
                } else {
                    expiredPermissions = null
                }

                if (!Utility.isNullOrEmpty(token)) {
                    val graphDomain = bundle.getString("graph_domain")
                    val signedRequest = bundle.getString("signed_request")
                    var userId: String? = null
                    if (signedRequest == null || signedRequest.isEmpty()) {
                        throw FacebookException("Authorization response does not contain the signed_request")
                    }

                    try {
                        // The user id is read only when the request splits on dots into exactly
                        // two parts. The second part is Base64-decoded as UTF-8 JSON and its
                        // user_id field is read, so any other part count leaves userId null.
                        val signedRequestElements = signedRequest.split(".").toTypedArray()
                        if (signedRequestElements.size == 2) {

                            var byteArray = Base64.decode(signedRequestElements[1], Base64.DEFAULT)
                            var decodedString = String(byteArray, Charsets.UTF_8)
                            var jsonObj = JSONObject(decodedString)
                            userId = jsonObj.getString("user_id")
                        }
                    } catch (e: UnsupportedEncodingException) {
                        userId = null
                    } catch (e: JSONException) {
                        userId = null
                    }

                    if (userId == null) {
                        throw FacebookException("Failed to retrieve user_id from signed_request")
                    } else {
                        return AccessToken(
                            token, applicationId, userId, grantedPermissions, declinedPermissions,
                            expiredPermissions, source, date, Date(), dataAccessTime, graphDomain
                        )
                    }
                } else {
                    return null
                }
            }
        }

        /**
         * Returns null when the id_token is missing or empty, or when no non-empty application id
         * is given. Any exception from the AuthenticationToken constructor is rethrown as a
         * FacebookException that keeps the original as its cause.
         */
        @JvmStatic
        fun idTokenFromBundle(bundle: Bundle, applicationId: String?): AuthenticationToken? {
            var idToken = bundle.getString("id_token")
            idToken = if (!(idToken != null && idToken.length == 0)) idToken else null
            return if (!(idToken == null || applicationId == null || applicationId.isEmpty())) {
                try {
                    AuthenticationToken(idToken, applicationId)
                } catch (e: Exception) {
                    throw FacebookException(e.message, e as Throwable?)
                }
            } else {
                null
            }
        }


        /**
         * Queries only the `_data` column and returns the first row's value. The result is null
         * when the resolver returns no cursor or no rows, or when any Exception occurs, including
         * a missing column from getColumnIndexOrThrow. The cursor is closed on every path.
         */
        @JvmStatic
        fun getDataColumnPath(context: Context, uri: Uri): String? {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf(column)

            try {
                cursor = context.contentResolver.query(uri, projection, null, null, null)
                if (cursor == null) return null
                if (cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndexOrThrow(column)
                    val filePath = cursor.getString(column_index)
                    AppLog.i(
                        "File path received from URI!" +
                                " filePath: $filePath" +
                                "\nURI: $uri"
                    )

                    cursor.close()
                    return filePath
                }
                cursor.close()
            } catch (e: Exception) {
                e.printStackTrace()
                cursor?.close()
                return null
            } catch (e: Throwable) {
                cursor?.close()
                throw e
            }
            return null
        }

        /**
         * Copies the content behind the URI into the cache directory and returns the copy's path.
         */
        @JvmStatic
        fun copyUriToCache(context: Context, uri: Uri): String {
            // The non-null assertion throws if the provider returns no cursor. The display name
            // and size come from the first row, so the cursor must have at least one row.
            val returnCursor: Cursor =
                context.getContentResolver().query(uri, null, null, null, null)!!
            /*
             * Get the column indexes of the data in the Cursor, move to the first row, and get the drop data
             */
            val nameIndex: Int = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex: Int = returnCursor.getColumnIndex(OpenableColumns.SIZE)
            returnCursor.moveToFirst()
            val filename: String = returnCursor.getString(nameIndex)
            val sizeStr: String = java.lang.Long.toString(returnCursor.getLong(sizeIndex))
            returnCursor.close()
            // Only the last name component of the display name is kept, so "docs/report.pdf"
            // becomes cacheDir/report.pdf. A second copy with the same name overwrites the first,
            // because FileOutputStream truncates the file.
            val file = childFile(context.getCacheDir(), filename)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream =
                    context.getContentResolver().openInputStream(uri)
                outputStream = FileOutputStream(file)
                var read = 0
                val maxBufferSize = 1 * 1024 * 1024
                // The buffer is sized to available(), capped at 1 MiB, or is a full 1 MiB when
                // available() reports 0. For example, 4096 available bytes gives a 4096-byte
                // buffer. The loop keeps reading until read returns -1, so the buffer size does
                // not limit how much is copied.
                val bytesAvailable = inputStream!!.available()
                val bufferSize = if (bytesAvailable > 0) min(bytesAvailable, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)
                while ((inputStream.read(buffers).also { read = it }) != -1) {
                    outputStream.write(buffers, 0, read)
                }
                Log.e("File Size", "Size " + file.length())
                inputStream.close()
                outputStream.close()
                Log.e("File Path", "Path " + file.path)
                Log.e("File Size", "Size " + file.length())
            } catch (e: Exception) {
                Log.e("Exception", e.message ?: e.toString())
            } finally {
                // Streams are closed again here in case the try block exited early; runCatching
                // discards any error from closing a stream twice.
                runCatching { inputStream?.close() }
                runCatching { outputStream?.close() }
            }
            return file.path
        }

        /**
         * Used by both copy paths to keep the target inside the given directory whatever
         * separators the display name contains.
         */
        private fun childFile(dir: File, name: String): File {
            return File(dir, File(name).name)
        }

        @JvmStatic
        @OptIn(KoinInternalApi::class)
        fun getKoinScope(componentCallbacks: ComponentCallbacks): Scope {
            return if (componentCallbacks is KoinComponent) {
                componentCallbacks.getKoin().scopeRegistry.rootScope
            } else {
                val koin =
                    GlobalContext.getOrNull()
                        ?: throw IllegalStateException("KoinApplication has not been started")
                koin.scopeRegistry.rootScope
            }
        }

        /**
         * Dispatches on the URI form: document URIs by provider authority, then plain content URIs
         * by authority and SDK level, then file URIs by their path. Any other case ends at the
         * final return with filePath, which is null unless the external-storage branch set it.
         */
        @JvmStatic
        fun getFilePathFromUri(context: Context, uri: Uri): String? {
            val SDK = Build.VERSION.SDK_INT
            var filePath: String? = null
            if (DocumentsContract.isDocumentUri(context, uri)) {
                if ("com.android.externalstorage.documents" == uri.authority) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // A document id such as "primary:Download/a.pdf" gives type "primary" and path
                    // "/Download/a.pdf". Trailing empty parts are dropped, so "primary:" leaves
                    // one element and the path becomes "/".
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]
                    val pathwithslash = "/" + split.getOrElse(1) { "" }
                    if ("primary".equals(type, ignoreCase = true)) {
                        filePath = Environment.getExternalStorageDirectory().toString() + pathwithslash
                    }
                    // Fall back to the secondary storage, then to the external storage root
                    if (filePath == null || !File(filePath).exists()) {
                        filePath = System.getenv("SECONDARY_STORAGE") + pathwithslash
                        if (!File(filePath).exists()) {
                            filePath = System.getenv("EXTERNAL_STORAGE") + pathwithslash
                        }
                    }
                    if (filePath != null && filePath != "") {
                        return filePath
                    }
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    // The first attempt is a file of the same display name in the public Download
                    // folder. filePath is reset to null when it does not exist, so later steps
                    // start clean.
                    var fileName: String? = ""
                    var cursor: Cursor? = null
                    try {
                        cursor = context.contentResolver.query(
                            uri,
                            arrayOf("_display_name"),
                            null,
                            null,
                            null
                        )
                        // When the row exists, a path under the Download folder is built from the
                        // display name and returned if that file exists.
                        if (cursor != null && cursor.moveToFirst()) {
                            fileName = cursor.getString(0)
                            filePath =
                                Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName

                            if (!TextUtils.isEmpty(filePath) && File(filePath).exists()) {
                                return filePath
                            }
                            filePath = null
                        }
                    } finally {
                        cursor?.close()
                    }
                    val id = DocumentsContract.getDocumentId(uri)
                    if (!TextUtils.isEmpty(id)) {
                        // A "raw:" id already holds an absolute path: "raw:/storage/x.pdf" returns
                        // "/storage/x.pdf".
                        if (id.startsWith("raw:")) {
                            return id.replaceFirst("raw:".toRegex(), "")
                        }
                        val contentUriPrefixesToTry = arrayOf(
                            "content://downloads/public_downloads",
                            "content://downloads/my_downloads"
                        )
                        // A numeric id is appended to each downloads content URI in turn, and the
                        // first non-null `_data` value wins. A non-numeric id makes Long.valueOf
                        // throw, and the raw prefix is then stripped from the URI path instead.
                        for (contentUriPrefix in contentUriPrefixesToTry) {
                            try {
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse(contentUriPrefix),
                                    java.lang.Long.valueOf(id)
                                )
                                getDataColumnPath(context, contentUri)?.let { return it }
                            } catch (e: NumberFormatException) {
                                return uri.path!!.replaceFirst("^/document/raw:".toRegex(), "")
                                    .replaceFirst("^raw:".toRegex(), "")
                            }
                        }
                    }
                } else {
                    Log.d("TAG", "isMediaDocument: " + uri.authority)
                    if ("com.android.providers.media.documents" == uri.authority) {
                        // A document id such as "image:42" selects the images collection and row
                        // 42, whose `_data` value is returned. For unknown types, or a non-numeric
                        // id, the document URI itself is queried.
                        val docId = DocumentsContract.getDocumentId(uri)
                        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val type = split[0]
                        Log.d("TAG", "getPathzz: $type")
                        val selectionArgs = arrayOf(split[1])
                        // The media store row matching the document id is queried for _data. For
                        // other types the document URI itself is queried.
                        val mediaUri = when (type) {
                            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            else -> null
                        }
                        val mediaId = split[1].toLongOrNull()
                        return getDataColumnPath(
                            context,
                            if (mediaUri != null && mediaId != null) ContentUris.withAppendedId(mediaUri, mediaId) else uri
                        )
                    } else if ("com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority) {
                        // Return the path to the copy of the file in the cache directory
                        return copyUriToCache(context, uri)
                    }
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                if ("com.google.android.apps.photos.content" == uri.authority) {
                    // For this photos authority, the last path segment is returned as the path.
                    return uri.lastPathSegment
                } else if ("com.google.android.apps.docs.storage" == uri.authority || "com.google.android.apps.docs.storage.legacy" == uri.authority) {
                    // Return the path to the copy of the file in the cache directory
                    return copyUriToCache(context, uri)
                } else if (SDK == Build.VERSION_CODES.N) {
                    val returnCursor: Cursor =
                        context.getContentResolver().query(uri, null, null, null, null)!!
                    /*
                     * Get the column indexes of the data in the Cursor, move to the first row, and get the drop data
                     */
                    val nameIndex: Int = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex: Int = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                    returnCursor.moveToFirst()
                    val filename: String = returnCursor.getString(nameIndex)
                    val sizeStr: String = java.lang.Long.toString(returnCursor.getLong(sizeIndex))
                    returnCursor.close()
                    val file = childFile(context.getFilesDir(), filename)
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        inputStream =
                            context.getContentResolver().openInputStream(uri)
                        outputStream = FileOutputStream(file)
                        var read = 0
                        val maxBufferSize = 1 * 1024 * 1024
                        val bytesAvailable = inputStream!!.available()
                        val bufferSize = if (bytesAvailable > 0) min(bytesAvailable, maxBufferSize) else maxBufferSize
                        val buffers = ByteArray(bufferSize)
                        while ((inputStream.read(buffers).also { read = it }) != -1) {
                            outputStream.write(buffers, 0, read)
                        }
                        Log.e("File Size", "Size " + file.length())
                        inputStream.close()
                        outputStream.close()
                        Log.e("File Path", "Path " + file.path)
                        Log.e("File Size", "Size " + file.length())
                    } catch (e: Exception) {
                        Log.e("Exception", e.message ?: e.toString())
                    } finally {
                        runCatching { inputStream?.close() }
                        runCatching { outputStream?.close() }
                    }
                    return file.path
                } else {
                    return getDataColumnPath(context, uri)
                }
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                // File URIs already carry the filesystem path.
                return uri.path
            }
            return filePath
        }

        /**
         * The error is logged when assets is still null, and the non-null assertion on the next
         * line then throws; assets must be assigned before the first call.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun openResource(path: String): InputStream {
            if (assets == null) {
                Log.e(
                    "PdfBox-Android",
                    "PDFBoxResourceLoader is not initialized, call PDFBoxResourceLoader.init() before use"
                )
            }
            return assets!!.open(path)
        }



    }
}
