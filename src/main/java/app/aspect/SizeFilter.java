/*
 * Predicate that decides which sizes a filtering CompositeTransformer keeps.
 */
package app.aspect;

public interface SizeFilter {
    boolean accept(Size2 size2);
}
