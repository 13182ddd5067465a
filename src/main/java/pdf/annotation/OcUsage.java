/*
 * Resolves an optional-content state from the group's Usage dictionary. Depending on
 * BitmapUtils.matches against the argument, it reads Print/PrintState or View/ViewState. If
 * neither gives a value, it falls back to Export/ExportState.
 */
package pdf.annotation;

import com.tom_roush.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;

import app.core.lambda.BitmapUtils;

import cos.CosDictionary;
import cos.CosName;

public final class OcUsage extends PDPropertyList {
    public OcUsage(CosDictionary dictionary) {
        super(dictionary);
    }

    public final OcState getState(int i) {
        CosDictionary usage = (CosDictionary) dict.getObjectByKey("Usage");
        CosName cosName = null;
        if (usage != null) {
            if (BitmapUtils.matches(3, i)) {
                CosDictionary print = (CosDictionary) usage.getObjectByKey("Print");
                if (print != null) {
                    cosName = (CosName) print.getObjectByKey("PrintState");
                }
            } else if (BitmapUtils.matches(2, i)) {
                CosDictionary view = (CosDictionary) usage.getObjectByKey("View");
                if (view != null) {
                    cosName = (CosName) view.getObjectByKey("ViewState");
                }
            }
            // The export state also covers a print or view dictionary that exists but has no state
            // name.
            if (cosName == null) {
                CosDictionary export = (CosDictionary) usage.getObjectByKey("Export");
                if (export != null) {
                    cosName = (CosName) export.getObjectByKey("ExportState");
                }
            }
        }
        if (cosName == null) {
            return null;
        }
        // The name is upper-cased before the enum lookup. A name with no matching OcState constant
        // makes valueOf throw IllegalArgumentException.
        return OcState.valueOf(cosName.name.toUpperCase());
    }

    @Override
    public final String toString() {
        return super.toString() + " (" + dict.getTextString(CosName.NAME) + ")";
    }
}
