/*
 * Calls reset on each AdjustmentTool entry, in getEntries() order.
 */
package com.syneza.cam.scanner.free.model;

import java.util.Iterator;

public final class AdjustmentToolKt {
    public static final void resetAllAdjustmentTools() {
        Iterator<AdjustmentTool> it = AdjustmentTool.getEntries().iterator();
        while (it.hasNext()) {
            it.next().reset();
        }
    }
}
