/*
 * Record holding client metrics, an entry list, a Holder and a name, each fixed once built.
 */
package app.model3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Descriptor {
    public static final int VERSION = 0;
    public final ClientMetrics header;
    public final List entries;
    public final Holder flags;
    public final String name;

    static {
        Collections.unmodifiableList(new ArrayList());
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * entries.
     */
    public Descriptor(ClientMetrics clientMetrics, List list, Holder iFlag, String str) {
        this.header = clientMetrics;
        this.entries = list;
        this.flags = iFlag;
        this.name = str;
    }
}
