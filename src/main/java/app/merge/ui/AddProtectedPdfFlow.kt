/*
 * Adds a PDF to the activity's selectedFiles when it is flagged protected or the action is
 * PASSWORD, provided it has no protectedPath yet.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import app.model.ImageItem
import app.pdf3.ViewerAction

fun AddProtectedPdfFlow(pdfModel: ImageItem, passwordType: ViewerAction, activity: AllPdfActivity) {

                    // passwordProtected is an Int flag, and only the value 1 counts as protected
                    // here.
                    if (pdfModel.passwordProtected == 1 || passwordType == ViewerAction.PASSWORD) {
                        if (pdfModel.protectedPath.isNullOrEmpty()) {
                            activity.selectedFiles.add(pdfModel)
                            println("ProtectedList Size = ${activity.selectedFiles.size}}")
                        }
                    }

}
