package com.syneza.cam.scanner.free.activity.widgets.activity

/** One slide of a feature pager: its title, description and picture. */
data class WidgetsSupportItem(val title: Int, val description: Int, val image: Int)
