/*
 * Gathers the inputs for a DocumentProcessingData through chained setters and passes them to its
 * constructor in build. Setters can run in any order and be repeated, with the last call winning.
 * Each one stores its argument as given, so for lists the builder keeps the caller's instance
 * rather than a copy. Fields never set reach build with their defaults: empty lists and strings,
 * false flags, a 2048 by 2048 cropping frame, and null for the document, the edge points and the
 * bitmap size list.
 */
package com.syneza.cam.scanner.free.model

import android.net.Uri
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

class DocumentProcessingDataBuilder {
    /**
     * The URI, size, rotation and filter lists are stored independently, and nothing here checks
     * that their lengths match or that their indexes line up.
     */
    private var originalUriList: ArrayList<Uri> = arrayListOf()
    private var croppedUriList: ArrayList<Uri> = arrayListOf()
    private var filteredUriList: ArrayList<Uri> = arrayListOf()
    private var bitmapWidths: ArrayList<Int> = arrayListOf()
    private var bitmapHeights: ArrayList<Int> = arrayListOf()
    /**
     * Entries may be null at any position.
     */
    private var rotationCodes: ArrayList<Int?> = arrayListOf()
    private var filterNames: ArrayList<String> = arrayListOf()
    /**
     * These strings stay empty unless set and are passed to build unchanged.
     */
    private var documentType: String = ""
    private var intentSource: String = ""
    private var documentId: String = ""

    /**
     * Each flag is stored on its own, so nothing here stops several source flags from being true
     * together.
     */
    private var isUserFromIdCard: Boolean = false
    private var isUserFromPassport: Boolean = false
    private var isUserFromScanId: Boolean = false
    private var isUserFromExtractText: Boolean = false
    private var openFilterFlow: Boolean = false
    private var cameFromCrop: Boolean = false
    private var senderActCamera: Boolean = false
    private var senderActGallery: Boolean = false

    /**
     * No range check applies, so zero or negative sizes from the setters pass straight through to
     * build.
     */
    private var croppingFrameWidth: Int = 2048
    private var croppingFrameHeight: Int = 2048

    private var showScanDocEvents: Boolean = false
    private var showIdCardEvents: Boolean = false

    /**
     * These stay null unless set, and passing null to their setters clears an earlier value.
     */
    private var document: MyDocument? = null
    private var edgePointsData: EdgePointsData? = null
    private var bitmapSizeList: ArrayList<BitmapSize>? = null


    /**
     * Later adds or removes made by the caller on this list are still visible to the builder and
     * reach the next build.
     */
    fun setOriginalUriList(uris: ArrayList<Uri>): DocumentProcessingDataBuilder {
        this.originalUriList = uris
        return this
    }

    fun setCroppedUriList(uris: ArrayList<Uri>): DocumentProcessingDataBuilder {
        this.croppedUriList = uris
        return this
    }

    fun setFilteredUriList(uris: ArrayList<Uri>): DocumentProcessingDataBuilder {
        this.filteredUriList = uris
        return this
    }

    fun setEdgePointsData(edgePointsData: EdgePointsData?): DocumentProcessingDataBuilder {
        this.edgePointsData = edgePointsData
        return this
    }

    fun setBitmapWidths(widths: ArrayList<Int>): DocumentProcessingDataBuilder {
        this.bitmapWidths = widths
        return this
    }

    fun setBitmapHeights(heights: ArrayList<Int>): DocumentProcessingDataBuilder {
        this.bitmapHeights = heights
        return this
    }

    /**
     * The list may hold nulls, and its length is not compared with the URI lists.
     */
    fun setRotationCodes(codes: ArrayList<Int?>): DocumentProcessingDataBuilder {
        this.rotationCodes = codes
        return this
    }

    fun setFilterNames(names: ArrayList<String>): DocumentProcessingDataBuilder {
        this.filterNames = names
        return this
    }

    fun setIsUserFromIdCard(isUserFromIdCard: Boolean): DocumentProcessingDataBuilder {
        this.isUserFromIdCard = isUserFromIdCard
        return this
    }

    fun setIsUserFromPassport(isUserFromPassport: Boolean): DocumentProcessingDataBuilder {
        this.isUserFromPassport = isUserFromPassport
        return this
    }

    fun setIsUserFromExtractText(isUserFromExtractText: Boolean): DocumentProcessingDataBuilder {
        this.isUserFromExtractText = isUserFromExtractText
        return this
    }

    fun setDocumentType(type: String): DocumentProcessingDataBuilder {
        this.documentType = type
        return this
    }

    fun setIntentSource(source: String): DocumentProcessingDataBuilder {
        this.intentSource = source
        return this
    }

    fun setDocument(document: MyDocument?): DocumentProcessingDataBuilder {
        this.document = document
        return this
    }

    fun setDocumentId(id: String): DocumentProcessingDataBuilder {
        this.documentId = id
        return this
    }

    fun setIsUserFromScanId(isUserFromScanId: Boolean): DocumentProcessingDataBuilder {
        this.isUserFromScanId = isUserFromScanId
        return this
    }

    fun setOpenFilterFlow(openFilterFlow: Boolean): DocumentProcessingDataBuilder {
        this.openFilterFlow = openFilterFlow
        return this
    }

    fun setCameFromCrop(cameFromCrop: Boolean): DocumentProcessingDataBuilder {
        this.cameFromCrop = cameFromCrop
        return this
    }

    fun setSenderActCamera(senderActCamera: Boolean): DocumentProcessingDataBuilder {
        this.senderActCamera = senderActCamera
        return this
    }

    fun setSenderActGallery(senderActGallery: Boolean): DocumentProcessingDataBuilder {
        this.senderActGallery = senderActGallery
        return this
    }

    /**
     * The value replaces the 2048 default as given, with no clamping.
     */
    fun setCroppingFrameWidth(croppingFrameWidth: Int): DocumentProcessingDataBuilder {
        this.croppingFrameWidth = croppingFrameWidth
        return this
    }

    fun setCroppingFrameHeight(croppingFrameHeight: Int): DocumentProcessingDataBuilder {
        this.croppingFrameHeight = croppingFrameHeight
        return this
    }

    fun setShowScanDocEvents(showScanDocEvents: Boolean): DocumentProcessingDataBuilder {
        this.showScanDocEvents = showScanDocEvents
        return this
    }

    fun setShowIdCardEvents(showIdCardEvents: Boolean): DocumentProcessingDataBuilder {
        this.showIdCardEvents = showIdCardEvents
        return this
    }

    /**
     * This is the only list setter that accepts null, which replaces any list set earlier.
     */
    fun setBitmapSizeList(bitmapSizeList: ArrayList<BitmapSize>?): DocumentProcessingDataBuilder {
        this.bitmapSizeList = bitmapSizeList
        return this
    }

    /**
     * Reads the current fields each time, so the builder can be reused. Successive builds receive
     * the same list instances unless a setter replaced them in between.
     */
    fun build(): DocumentProcessingData {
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
            bitmapSizeList = bitmapSizeList,
        )
    }
}
