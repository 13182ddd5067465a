package app.storage

import android.os.Handler
import android.os.Looper
import com.obmeren.ocr.activity.utils.DownloadCallback
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Retrofit callback of a language-pack download (kind 2): a successful answer with a body goes to
 * the download callback, an HTTP error or a failed call is a failed download. Both reach the callback on the
 * main thread (its failure closes the dialog and tells the user), as Retrofit delivers on Android.
 */
class ExecutorTask(private val callback: DownloadCallback, private val kind: Int) : Callback<ResponseBody> {
    private val main = Handler(Looper.getMainLooper())

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        main.post { if (response.isSuccessful && body != null) callback.onDownloadResponse(body) else callback.onDownloadFailed() }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        main.post { callback.onDownloadFailed() }
    }
}
