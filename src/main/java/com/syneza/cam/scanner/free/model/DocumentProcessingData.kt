/*
 * Packs the state of a document scan as it moves between processing steps into one Parcelable
 * value: page image URIs at the original, cropped and filtered stages, per-page widths, heights,
 * rotation codes and filter names, plus flags, identifiers and crop frame size. writeToParcel and
 * CREATOR.createFromParcel share one fixed field order. Every list goes out as a count followed by
 * its entries, and each nullable value is preceded by a 0 or 1 presence int. equals and hashCode
 * cover every constructor property.
 */
package com.syneza.cam.scanner.free.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Every property has a default, so callers can name only the fields they need; the crop frame
 * defaults to 2048 by 2048, flags to false and strings to empty.
 */
data class DocumentProcessingData(
    val originalUriList: ArrayList<Uri> = ArrayList(),
    val croppedUriList: ArrayList<Uri> = ArrayList(),
    val filteredUriList: ArrayList<Uri> = ArrayList(),
    val edgePointsData: EdgePointsData? = null,
    val bitmapWidths: ArrayList<Int> = ArrayList(),
    val bitmapHeights: ArrayList<Int> = ArrayList(),
    val rotationCodes: ArrayList<Int?> = ArrayList(),
    val filterNames: ArrayList<String> = ArrayList(),
    val isUserFromIdCard: Boolean = false,
    val isUserFromPassport: Boolean = false,
    val isUserFromExtractText: Boolean = false,
    val documentType: String = "",
    val intentSource: String = "",
    val document: MyDocument? = null,
    val documentId: String = "",
    val isUserFromScanId: Boolean = false,
    val openFilterFlow: Boolean = false,
    val cameFromCrop: Boolean = false,
    val senderActCamera: Boolean = false,
    val senderActGallery: Boolean = false,
    val croppingFrameWidth: Int = 2048,
    val croppingFrameHeight: Int = 2048,
    val showScanDocEvents: Boolean = false,
    val showIdCardEvents: Boolean = false,
    val bitmapSizeList: ArrayList<BitmapSize>? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentProcessingData> {
            // Reads fields in exactly the order writeToParcel writes them. Adding, removing or
            // reordering a field on one side without the other shifts every later read onto the
            // wrong bytes.
            override fun createFromParcel(parcel: Parcel): DocumentProcessingData {
                val originalUriSize = parcel.readInt()
                // The list is presized from the count written ahead of it; a negative count read
                // from a misaligned parcel makes the ArrayList constructor throw
                // IllegalArgumentException.
                val originalUriList = ArrayList<Uri>(originalUriSize)
                for (i in 0 until originalUriSize) {
                    // The writer sends one Uri per list element, so a null here means the stream
                    // is out of step; the !! turns that into a NullPointerException instead of a
                    // null entry.
                    originalUriList.add(parcel.readParcelable(DocumentProcessingData::class.java.classLoader)!!)
                }
                val croppedUriSize = parcel.readInt()
                val croppedUriList = ArrayList<Uri>(croppedUriSize)
                for (i in 0 until croppedUriSize) {
                    croppedUriList.add(parcel.readParcelable(DocumentProcessingData::class.java.classLoader)!!)
                }
                val filteredUriSize = parcel.readInt()
                val filteredUriList = ArrayList<Uri>(filteredUriSize)
                for (i in 0 until filteredUriSize) {
                    filteredUriList.add(parcel.readParcelable(DocumentProcessingData::class.java.classLoader)!!)
                }
                // A nonzero flag means the writer called EdgePointsData.writeToParcel directly,
                // with no class name, so its own CREATOR must read the fields back inline.
                val edgePointsData = if (parcel.readInt() != 0) {
                    EdgePointsData.CREATOR.createFromParcel(parcel)
                } else null
                val bitmapWidthsSize = parcel.readInt()
                val bitmapWidths = ArrayList<Int>(bitmapWidthsSize)
                for (i in 0 until bitmapWidthsSize) {
                    bitmapWidths.add(parcel.readInt())
                }
                val bitmapHeightsSize = parcel.readInt()
                val bitmapHeights = ArrayList<Int>(bitmapHeightsSize)
                for (i in 0 until bitmapHeightsSize) {
                    bitmapHeights.add(parcel.readInt())
                }
                val rotationCodesSize = parcel.readInt()
                val rotationCodes = ArrayList<Int?>(rotationCodesSize)
                for (i in 0 until rotationCodesSize) {
                    // Each present code takes two ints and each null takes one. For example, [90,
                    // null] is written as 2, 1, 90, 0: size 2, flag 1 then 90, then flag 0 for the
                    // null.
                    rotationCodes.add(if (parcel.readInt() != 0) parcel.readInt() else null)
                }
                // Pairs with writeStringList; the writer always writes a non-null list, so the !!
                // only fails on a misaligned stream.
                val filterNames = parcel.createStringArrayList()!!
                val isUserFromIdCard = parcel.readInt() != 0
                val isUserFromPassport = parcel.readInt() != 0
                val isUserFromExtractText = parcel.readInt() != 0
                // documentType, intentSource and documentId are non-null on the writing side, so
                // readString returning null means the data is out of step.
                val documentType = parcel.readString()!!
                val intentSource = parcel.readString()!!
                // writeParcelable writes a null marker for a null document, so this read returns
                // null for that case.
                val document: MyDocument? = parcel.readParcelable(DocumentProcessingData::class.java.classLoader)
                val documentId = parcel.readString()!!
                val isUserFromScanId = parcel.readInt() != 0
                val openFilterFlow = parcel.readInt() != 0
                val cameFromCrop = parcel.readInt() != 0
                val senderActCamera = parcel.readInt() != 0
                val senderActGallery = parcel.readInt() != 0
                val croppingFrameWidth = parcel.readInt()
                val croppingFrameHeight = parcel.readInt()
                val showScanDocEvents = parcel.readInt() != 0
                val showIdCardEvents = parcel.readInt() != 0
                // The presence flag keeps a null list distinct from an empty one. When present, a
                // count follows and then each BitmapSize as a Serializable object; the cast throws
                // ClassCastException if anything else was stored.
                val bitmapSizeList: ArrayList<BitmapSize>? = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<BitmapSize>(size).apply {
                        for (i in 0 until size) {
                            add(parcel.readSerializable() as BitmapSize)
                        }
                    }
                } else null

                // Named arguments tie each value read above to its property, so the read order and
                // the constructor order can differ without mixing fields.
                return DocumentProcessingData(
                    originalUriList = originalUriList,
                    croppedUriList = croppedUriList,
                    filteredUriList = filteredUriList,
                    edgePointsData = edgePointsData,
                    bitmapWidths = bitmapWidths,
                    bitmapHeights = bitmapHeights,
                    rotationCodes = rotationCodes,
                    filterNames = filterNames,
                    isUserFromIdCard = isUserFromIdCard,
                    isUserFromPassport = isUserFromPassport,
                    isUserFromExtractText = isUserFromExtractText,
                    documentType = documentType,
                    intentSource = intentSource,
                    document = document,
                    documentId = documentId,
                    isUserFromScanId = isUserFromScanId,
                    openFilterFlow = openFilterFlow,
                    cameFromCrop = cameFromCrop,
                    senderActCamera = senderActCamera,
                    senderActGallery = senderActGallery,
                    croppingFrameWidth = croppingFrameWidth,
                    croppingFrameHeight = croppingFrameHeight,
                    showScanDocEvents = showScanDocEvents,
                    showIdCardEvents = showIdCardEvents,
                    bitmapSizeList = bitmapSizeList
                )
            }

            // Called by the framework when it unparcels arrays of this type; the slots start as
            // null.
            override fun newArray(size: Int) = arrayOfNulls<DocumentProcessingData>(size)
        }
    }

    /**
     * Compares every property in declaration order and returns false at the first difference; list
     * properties compare element by element through ArrayList.equals, so order and duplicates
     * count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentProcessingData) return false
        if (originalUriList != other.originalUriList) return false
        if (croppedUriList != other.croppedUriList) return false
        if (filteredUriList != other.filteredUriList) return false
        if (edgePointsData != other.edgePointsData) return false
        if (bitmapWidths != other.bitmapWidths) return false
        if (bitmapHeights != other.bitmapHeights) return false
        if (rotationCodes != other.rotationCodes) return false
        if (filterNames != other.filterNames) return false
        if (isUserFromIdCard != other.isUserFromIdCard) return false
        if (isUserFromPassport != other.isUserFromPassport) return false
        if (isUserFromExtractText != other.isUserFromExtractText) return false
        if (documentType != other.documentType) return false
        if (intentSource != other.intentSource) return false
        if (document != other.document) return false
        if (documentId != other.documentId) return false
        if (isUserFromScanId != other.isUserFromScanId) return false
        if (openFilterFlow != other.openFilterFlow) return false
        if (cameFromCrop != other.cameFromCrop) return false
        if (senderActCamera != other.senderActCamera) return false
        if (senderActGallery != other.senderActGallery) return false
        if (croppingFrameWidth != other.croppingFrameWidth) return false
        if (croppingFrameHeight != other.croppingFrameHeight) return false
        if (showScanDocEvents != other.showScanDocEvents) return false
        if (showIdCardEvents != other.showIdCardEvents) return false
        if (bitmapSizeList != other.bitmapSizeList) return false
        return true
    }

    /**
     * Folds every property used by equals into a 31-based running hash, so two objects that are
     * equal always get the same hash. A null property adds 0, and Int fields are added as their
     * raw value. Overflow wraps silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = originalUriList.hashCode()
        result = 31 * result + croppedUriList.hashCode()
        result = 31 * result + filteredUriList.hashCode()
        result = 31 * result + (edgePointsData?.hashCode() ?: 0)
        result = 31 * result + bitmapWidths.hashCode()
        result = 31 * result + bitmapHeights.hashCode()
        result = 31 * result + rotationCodes.hashCode()
        result = 31 * result + filterNames.hashCode()
        result = 31 * result + isUserFromIdCard.hashCode()
        result = 31 * result + isUserFromPassport.hashCode()
        result = 31 * result + isUserFromExtractText.hashCode()
        result = 31 * result + documentType.hashCode()
        result = 31 * result + intentSource.hashCode()
        result = 31 * result + (document?.hashCode() ?: 0)
        result = 31 * result + documentId.hashCode()
        result = 31 * result + isUserFromScanId.hashCode()
        result = 31 * result + openFilterFlow.hashCode()
        result = 31 * result + cameFromCrop.hashCode()
        result = 31 * result + senderActCamera.hashCode()
        result = 31 * result + senderActGallery.hashCode()
        result = 31 * result + croppingFrameWidth
        result = 31 * result + croppingFrameHeight
        result = 31 * result + showScanDocEvents.hashCode()
        result = 31 * result + showIdCardEvents.hashCode()
        result = 31 * result + (bitmapSizeList?.hashCode() ?: 0)
        return result
    }

    /**
     * Zero declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here is the contract that createFromParcel reads back, so the two must
     * change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(originalUriList.size)
        // Each Uri goes through writeParcelable, which records its class name so that
        // readParcelable can find the matching creator.
        originalUriList.forEach { dest.writeParcelable(it, flags) }

        dest.writeInt(croppedUriList.size)
        croppedUriList.forEach { dest.writeParcelable(it, flags) }

        dest.writeInt(filteredUriList.size)
        filteredUriList.forEach { dest.writeParcelable(it, flags) }

        // edgePointsData is written inline through its own writeToParcel, not writeParcelable, so
        // no class name is recorded and the reader must know to use EdgePointsData.CREATOR.
        if (edgePointsData != null) {
            dest.writeInt(1)
            edgePointsData.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        dest.writeInt(bitmapWidths.size)
        // Widths and heights are separate count-prefixed lists; nothing here requires them to be
        // the same length as each other or as the URI lists.
        bitmapWidths.forEach { dest.writeInt(it) }

        dest.writeInt(bitmapHeights.size)
        bitmapHeights.forEach { dest.writeInt(it) }

        // Each rotation code is preceded by a presence flag since entries may be null
        dest.writeInt(rotationCodes.size)
        rotationCodes.forEach { code ->
            if (code != null) {
                dest.writeInt(1)
                dest.writeInt(code)
            } else {
                dest.writeInt(0)
            }
        }

        // writeStringList writes the count and the strings, matching createStringArrayList on the
        // read side.
        dest.writeStringList(filterNames)
        // Booleans travel as 1 or 0 ints, and the reader treats any nonzero value as true.
        dest.writeInt(if (isUserFromIdCard) 1 else 0)
        dest.writeInt(if (isUserFromPassport) 1 else 0)
        dest.writeInt(if (isUserFromExtractText) 1 else 0)
        dest.writeString(documentType)
        dest.writeString(intentSource)
        // A null document is allowed and comes back as null through readParcelable.
        dest.writeParcelable(document, flags)
        dest.writeString(documentId)
        dest.writeInt(if (isUserFromScanId) 1 else 0)
        dest.writeInt(if (openFilterFlow) 1 else 0)
        dest.writeInt(if (cameFromCrop) 1 else 0)
        dest.writeInt(if (senderActCamera) 1 else 0)
        dest.writeInt(if (senderActGallery) 1 else 0)
        // Frame dimensions are written as raw ints with no range check, so any value, including
        // zero or negative, round-trips unchanged.
        dest.writeInt(croppingFrameWidth)
        dest.writeInt(croppingFrameHeight)
        dest.writeInt(if (showScanDocEvents) 1 else 0)
        dest.writeInt(if (showIdCardEvents) 1 else 0)
        // The flag is written before the count so the reader can tell a null list from an empty
        // one. Each entry uses writeSerializable, so BitmapSize must be Serializable or this call
        // fails at runtime.
        if (bitmapSizeList != null) {
            dest.writeInt(1)
            dest.writeInt(bitmapSizeList.size)
            bitmapSizeList.forEach { dest.writeSerializable(it) }
        } else {
            dest.writeInt(0)
        }
    }
}
