package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Primary name of the annotated element, with further names it is also known by.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NameAlias {
    /**
     * Primary name of the annotated element; readable by reflection at runtime.
     */
    String value();
    /**
     * Extra names; defaults to an empty array, so reading it never gives null.
     */
    String[] alternate() default {};
}
