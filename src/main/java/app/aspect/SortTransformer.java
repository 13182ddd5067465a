/*
 * Sorts sizes by area inside the given list and returns that same list. Mode 0 also reorders the
 * sorted result, and any other mode just sorts ascending.
 */
package app.aspect;

import java.util.Collections;
import java.util.List;

public final class SortTransformer implements Transformer {
    public final int mode;

    public SortTransformer(int mode) {
        this.mode = mode;
    }

    @Override // app.aspect.Transformer
    public final List<Size2> transform(List<Size2> input) {
        switch (this.mode) {
            case 0:
                // Largest first, then move the middle size to the front
                Collections.sort(input);
                Collections.reverse(input);
                // Example: areas 1,2,3,4 become 4,3,2,1 and middle is 2, so the area-2 size moves
                // to the front, giving 2,4,3,1. An empty list leaves the loop at once.
                int middle = input.size() / 2;
                int i = 0;
                while (true) {
                    if (i >= input.size()) {
                        break;
                    } else if (i == middle) {
                        Size2 remove = input.get(middle);
                        input.remove(remove);
                        input.add(0, remove);
                        break;
                    } else {
                        i++;
                    }
                }
                return input;
            default:
                Collections.sort(input);
                return input;
        }
    }
}
