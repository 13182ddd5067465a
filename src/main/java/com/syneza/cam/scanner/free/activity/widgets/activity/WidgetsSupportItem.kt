package com.syneza.cam.scanner.free.activity.widgets.activity

/**
 * One slide of a feature pager: its title, description and picture; on the add-widget screen also
 * the widget provider its add button pins.
 */
data class WidgetsSupportItem(val title: Int, val description: Int, val image: Int, val providerClass: Class<*>? = null)
