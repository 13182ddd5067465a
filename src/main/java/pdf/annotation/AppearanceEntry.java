/*
 * Wraps a PDF dictionary and tags it with an integer type code that controls its construction and
 * its toString output. Most other methods read a key from the wrapped dictionary. Some also create
 * the value when it is absent. The ENTRY key is shared between a dictionary form and an array
 * form, and each getter replaces the other's value. getParent wraps the NORMAL sub-dictionary in a
 * new type-5 entry. The two appearance-stream getters accept opposite cases: one needs the
 * dictionary to be a stream, the other needs it not to be.
 */
package pdf.annotation;

import appearance.AppearanceStream;

import color.Color;
import color.ColorSpace;
import color.GrayColorSpace;
import color.RgbColorSpace;

import common.ArrayEntry;

import cos.CosArray;
import cos.CosBase;
import cos.CosDictionary;
import cos.CosInteger;
import cos.CosName;
import cos.CosStream;

import model.CosObjectable;
import model.DictionaryMap;

import java.util.HashMap;
import java.util.Iterator;

public final class AppearanceEntry implements CosObjectable {
    /**
     * getCosObject returns the same dictionary for every type code. The code only changes toString
     * and the no-dictionary constructor.
     */
    public final int type;
    public CosDictionary dictionary;

    @Override
    public String toString() {
        switch (this.type) {
            case 9:
                break;
            default:
                return super.toString();
        }
        // Only type 9 prints its type name, its state and its NUMBER value, which falls back to -1
        // when missing.
        return this.dictionary.getNameString(CosName.TYPE) + "-" + getState() + "-" + this.dictionary.getIntValue(CosName.NUMBER, null, -1);
    }

    public AppearanceEntry(int i) {
        this.type = i;
        // Type 8 leaves dictionary null. Every accessor then throws NullPointerException until a
        // dictionary is supplied.
        switch (i) {
            case 8:
                break;
            default:
                CosDictionary newDictionary = new CosDictionary();
                this.dictionary = newDictionary;
                newDictionary.setItem(CosName.NORMAL, new CosDictionary());
                return;
        }
    }

    public AppearanceEntry(CosDictionary dictionary, int i) {
        this.type = i;
        this.dictionary = dictionary;
    }

    @Override
    public CosBase getCosObject() {
        switch (this.type) {
            case 0:
                return this.dictionary;
            case 1:
                return this.dictionary;
            case 2:
                return this.dictionary;
            case 3:
                return this.dictionary;
            case 4:
                return this.dictionary;
            case 5:
                return this.dictionary;
            case 6:
                return this.dictionary;
            case 7:
                return this.dictionary;
            case 8:
                return this.dictionary;
            default:
                return this.dictionary;
        }
    }

    /**
     * Valid only when the wrapped dictionary is itself a stream. Otherwise it throws
     * IllegalStateException.
     */
    public AppearanceStream getAppearanceStream() {
        CosDictionary dict = this.dictionary;
        if (dict instanceof CosStream) {
            return new AppearanceStream((CosStream) dict);
        }
        throw new IllegalStateException("This entry is not an appearance stream");
    }

    public DictionaryMap getAppearanceStreams() {
        CosDictionary dict = this.dictionary;
        // Only stream-valued entries are collected. Nested dictionaries and other values are
        // skipped, and the returned map also keeps the source dictionary.
        if (!(dict instanceof CosStream)) {
            HashMap hashMap = new HashMap();
            Iterator it = dict.items.keySet().iterator();
            while (it.hasNext()) {
                CosName cosName = (CosName) it.next();
                CosBase value = dict.getObject(cosName);
                if (value instanceof CosStream) {
                    hashMap.put(cosName, new AppearanceStream((CosStream) value));
                }
            }
            return new DictionaryMap(hashMap, dict);
        }
        throw new IllegalStateException("This entry is not an appearance subdictionary");
    }

    public float getBorderWidth() {
        CosName key = CosName.WIDTH;
        CosDictionary dict = this.dictionary;
        // A name stored under WIDTH gives a width of 0. Otherwise the numeric value is read, and
        // 1.0 is passed as the default.
        if (dict.getObject(key) instanceof CosName) {
            return 0.0F;
        }
        return dict.getFloat(key, 1.0F);
    }

    public Color getColorSpace(CosName cosName) {
        CosBase value = this.dictionary.getItem(cosName);
        if (value instanceof CosArray) {
            CosArray array = (CosArray) value;
            int size = array.objects.size();
            ColorSpace colorSpace;
            // The array length picks the color space: one component means gray and three means
            // RGB. Other lengths, such as four, and values that are not arrays give null.
            if (size != 1) {
                if (size != 3) {
                    return null;
                }
                colorSpace = RgbColorSpace.INSTANCE;
            } else {
                colorSpace = GrayColorSpace.INSTANCE;
            }
            return new Color(array, colorSpace);
        }
        return null;
    }

    public CosDictionary getOrCreateDict() {
        CosDictionary dict = this.dictionary;
        CosName cosName = CosName.ENTRY;
        CosBase value = dict.getObject(cosName);
        if (value instanceof CosDictionary) {
            return (CosDictionary) value;
        }
        // The new dictionary is named "Top" and stored under ENTRY, so later calls return the same
        // object. It overwrites any array left there by getOrCreateArray.
        CosDictionary created = new CosDictionary();
        created.setName(CosName.NAME, "Top");
        this.dictionary.setItem(cosName, created);
        return created;
    }

    public ArrayEntry getOrCreateArray() {
        CosDictionary dict = this.dictionary;
        CosName cosName = CosName.ENTRY;
        // This shares the ENTRY key with getOrCreateDict. A missing ENTRY, or one of another
        // type, is replaced with a new array.
        CosBase value = dict.getObject(cosName);
        CosArray array = value instanceof CosArray ? (CosArray) value : null;
        if (array == null) {
            array = new CosArray();
            // A new array starts with a single CosInteger.DEFAULT element. The returned wrapper
            // always starts at index 0.
            array.add(CosInteger.DEFAULT);
            this.dictionary.setItem(cosName, array);
        }
        return new ArrayEntry(array, 0);
    }

    public AppearanceEntry getParent() {
        CosBase value = this.dictionary.getObject(CosName.NORMAL);
        if (value instanceof CosDictionary) {
            // Each call builds a new type-5 wrapper around the NORMAL child. It returns null when
            // NORMAL is absent or is not a dictionary.
            return new AppearanceEntry((CosDictionary) value, 5);
        }
        return null;
    }

    public String getState() {
        return this.dictionary.getNameString(CosName.STATE);
    }
}
