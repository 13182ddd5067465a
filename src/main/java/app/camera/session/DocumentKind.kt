package app.camera.session

/** The camera's scan modes that change how pages are cropped and saved. */
enum class DocumentKind { NORMAL, ID_CARD, PASSPORT, ID_PHOTO }
