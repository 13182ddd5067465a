package app.documents4

import intent.DocumentsIntent

/** A tap on a Home list item: select it or toggle its favourite flag. */
sealed class Event : DocumentsIntent()
