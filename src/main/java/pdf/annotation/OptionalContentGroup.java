/*
 * Reads a group's policy and its list of referenced groups from the wrapped dictionary.
 */
package pdf.annotation;

import com.tom_roush.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;

import cos.CosArray;
import cos.CosBase;
import cos.CosDictionary;
import cos.CosName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OptionalContentGroup extends PDPropertyList {
    public final CosName getIntent() {
        CosDictionary dictionary = this.dict;
        CosName key = CosName.POLICY;
        CosName defaultValue = CosName.ANY_ON;
        CosBase value = dictionary.getObject(key);
        if (value instanceof CosName) {
            return (CosName) value;
        }
        // A missing POLICY value, or one that is not a name, falls back to ANY_ON.
        return defaultValue;
    }

    public OptionalContentGroup(CosDictionary dictionary) {
        super(dictionary);
    }

    public final List getUsageList() {
        CosBase item = dict.getObject(CosName.OCGS);
        if (item instanceof CosDictionary) {
            // OCGS may hold a single dictionary, which is returned as a one-element list.
            return Collections.singletonList(PDPropertyList.create((CosDictionary) item));
        }
        if (item instanceof CosArray) {
            CosArray array = (CosArray) item;
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < array.objects.size(); i++) {
                CosBase element = array.get(i);
                // Array elements that are not dictionaries are skipped, so the result can be
                // shorter than the array.
                if (element instanceof CosDictionary) {
                    arrayList.add(PDPropertyList.create((CosDictionary) element));
                }
            }
            return arrayList;
        }
        // Any other OCGS value, or none, gives the shared immutable empty list.
        return Collections.EMPTY_LIST;
    }
}
