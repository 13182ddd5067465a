package app.newfeature

/** A feature that Home's new-feature banner can show; key is its name in the remote arrangement. */
enum class Feature(val key: String) {
    SIGN("sign"),
    ID_CARD("id_card"),
    FOLDER_MANAGEMENT("folder_management"),
    WATERMARK("watermark"),
    COMPRESS_PDF("compress_pdf");

    companion object {
        val all: List<Feature> = entries
    }
}
