/*
 * An abstract class with no members, usable only as a common supertype.
 */
package app.serializers;

public abstract class EmptyBase {
}
