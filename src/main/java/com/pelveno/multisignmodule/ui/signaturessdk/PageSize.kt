package com.pelveno.multisignmodule.ui.signaturessdk

/**
 * Width and height of a page.
 */
data class PageSize(val width: Float, val height: Float)
