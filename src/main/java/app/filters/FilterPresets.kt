package app.filters

import android.content.Context
import app.enhance.FilterProcessor

/** The filter whose label is [name] (a page's filter name); ORIGINAL for an unknown name. */
fun createFilterProcessor(context: Context, name: String?): FilterProcessor =
    FilterProcessor.entries.firstOrNull { context.getString(it.labelRes) == name } ?: FilterProcessor.ORIGINAL

/** The preset of the filter named [name]; its intensity is the filter's starting strength. */
fun getFilterPreset(context: Context, name: String?): FilterProcessor = createFilterProcessor(context, name)
