/*
 * Combines other size steps according to type. operands holds a Transformer[] for types 0 and 1
 * and a SizeFilter for any other type, and it must be set to the matching kind before transform
 * runs or the cast fails.
 */
package app.aspect;

import java.util.ArrayList;
import java.util.List;

public final class CompositeTransformer implements Transformer {
    public Object operands;
    public final int type;

    public CompositeTransformer(int type) {
        this.type = type;
    }

    @Override // app.aspect.Transformer
    public final List<Size2> transform(List<Size2> input) {
        switch (this.type) {
            case 0:
                // Chain: each transformer gets the previous result
                List<Size2> result = input;
                // The caller's list goes straight to the first step, so a step that sorts in place
                // changes it.
                for (Transformer transformer : (Transformer[]) this.operands) {
                    result = transformer.transform(result);
                }
                return result;
            case 1:
                // First transformer with a non-empty result wins
                List<Size2> result2 = null;
                Transformer[] transformers = (Transformer[]) this.operands;
                int length = transformers.length;
                for (int i = 0; i < length; i++) {
                    result2 = transformers[i].transform(input);
                    if (!result2.isEmpty()) {
                        break;
                    }
                }
                // A null result means the array was empty. If every step returns empty, the last
                // empty list is returned.
                return result2 == null ? new ArrayList() : result2;
            default:
                // Filtering builds a new list in input order and leaves input unchanged.
                ArrayList<Size2> result3 = new ArrayList<>();
                for (Size2 size : input) {
                    if (((SizeFilter) this.operands).accept(size)) {
                        result3.add(size);
                    }
                }
                return result3;
        }
    }
}
