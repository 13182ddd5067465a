package com.pelveno.multisignmodule.ui.signaturessdk

import android.graphics.Bitmap
import android.view.Gravity
import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SignatureOverlay(
    val id: String = UUID.randomUUID().toString(),
    var pageIndex: Int,
    var normX: Float,
    var normY: Float,
    var bitmap: Bitmap? = null,
    var normWidth: Float = 168.0f,
    var normHeight: Float = 60.0f,
    /** Minimum size of the block */
    var minWidth: Float = 168.0f,
    var minHeight: Float = 60.0f,
    /** What kind of field this overlay represents */
    val fieldType: FieldType = FieldType.SIGNATURE,
    /** Assigned recipient metadata */
    var assignedSignerId: String? = null,
    var assignedSignerName: String? = null,
    var assignedSignerEmail: String? = null,
    /** Whether this field is required */
    var isRequired: Boolean = true,
    /** Whether this field is read-only */
    var isReadOnly: Boolean = false,
    var dateText: String? = null,
    var textContent: String? = null,
    var textFontResId: Int? = null,
    var textColor: Int? = null,
    var textSize: Float? = null,
    var isBold: Boolean = false,
    var isItalic: Boolean = false,
    var textAlignment: Int = Gravity.CENTER,
    var dateFormat: String? = null,
    /** The name of the field on the signing server, for a field box that came from there. */
    var serverFieldName: String? = null
)
