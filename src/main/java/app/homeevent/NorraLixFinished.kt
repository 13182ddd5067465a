package app.homeevent

import app.documents4.HomeUiEvent

/** The device's PDF files have been read into the database (queryPdfFilesCoroutine). */
object NorraLixFinished : HomeUiEvent()
