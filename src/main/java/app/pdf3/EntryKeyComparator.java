/*
 * Orders Map.Entry objects by their Integer keys in ascending order using Kotlin's compareValues,
 * which places a null key before any non-null one. Both switch branches compare the same way, so
 * the variant has no effect.
 */
package app.pdf3;

import java.util.Comparator;
import java.util.Map;

public final  class EntryKeyComparator implements Comparator {
    public final  int variant;

    public  EntryKeyComparator(int variant) {
        this.variant = variant;
    }



    @Override
    public final int compare(Object first, Object second) {
        switch (this.variant) {
            case  0:

                return kotlin.comparisons.ComparisonsKt.compareValues((Integer)((Map.Entry)first).getKey(), (Integer)((Map.Entry)second).getKey());
            default:
                return kotlin.comparisons.ComparisonsKt.compareValues((Integer)((Map.Entry)first).getKey(), (Integer)((Map.Entry)second).getKey());
        }
    }
}
