package app.filter

import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Stores a Uri as its string form; JSON null reads back as null, and a null Uri writes JSON null.
 */
class UriTypeAdapter : TypeAdapter<Uri>() {
    override fun read(reader: JsonReader): Uri? {
        if (reader.peek() == JsonToken.NULL) {
            // The null token has to be consumed, or the reader stays on it.
            reader.nextNull()
            return null
        }

        val content = reader.nextString()
        return Uri.parse(content)
    }

    override fun write(out: JsonWriter, value: Uri?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.value(value.toString())
    }
}
