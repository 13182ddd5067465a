/*
 * Records underline start positions in call order. Ending one removes and returns a single entry,
 * and the depth is the number of starts not yet ended.
 */
package com.revenuecat.purchases.ui.revenuecatui.composables;

import X4.a_2;

import java.util.ArrayList;
import java.util.List;

public final class MarkdownState {
    public static final int $stable = 8;
    private final List<Integer> underlineStartPositions = new ArrayList();

    public MarkdownState() {
    }

    public final void startUnderline(int position) {
        this.underlineStartPositions.add(position);
    }

    public final Integer endUnderline() {
        // Ending with nothing recorded returns null instead of throwing.
        if (this.underlineStartPositions.isEmpty()) {
            return null;
        }
        return this.underlineStartPositions.remove(a_2.z(this.underlineStartPositions));
    }

    public final int getUnderlineDepth() {
        return this.underlineStartPositions.size();
    }
}
