package app.search

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the stored recent-search list.
 */
class ListTypeToken : TypeToken<List<String>>()
