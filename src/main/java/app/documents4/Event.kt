package app.documents4

/** A tap on a Home list item: select it or toggle its favourite flag. */
sealed class Event
