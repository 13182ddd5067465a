/*
 * Packs several small value conversions into one java.util.function.Function, with the conversion
 * picked by type. This lets each conversion be passed where a Function is expected, such as a
 * stream map step.
 */
package jsonlogic.op;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

import render.RenderAttributes;

import Xf.b;

import Zf.a_2;

public final class JsonOperatorFunction implements Function<Object, Object> {
    /**
     * Picks the conversion: 0 through 5 are distinct cases, and any other value returns a new
     * empty list.
     */
    public final int type;

    public JsonOperatorFunction(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return b.c(obj);
            case 1:
                // Whole-number doubles are turned into integers
                return ((obj instanceof Double) && obj.toString().endsWith(".0")) ? Integer.valueOf(((Double) obj).intValue()) : obj;
            case 2:
                // A null input throws NullPointerException here.
                return obj.toString();
            case 3:
                // Wraps the object when a_2.a accepts it. Otherwise it returns an immutable
                // one-element set.
                return a_2.a(obj) ? new a_2(obj) : Collections.singleton(obj);
            case 4:
                // The input must be a Collection; any other type fails the cast.
                return ((Collection) obj).stream();
            case 5:
                ((RenderAttributes) obj).getClass();
                return Float.valueOf(300.0f);
            default:
                return new ArrayList();
        }
    }
}
