/*
 * Four distinct marker instances used as kinds; with no fields or equals override, they compare by
 * identity.
 */
package data.tagged;

import kinds.KindMarker;

public final class TagKind implements KindMarker {
	public static final TagKind FIRST = new TagKind();
	public static final TagKind SECOND = new TagKind();
	public static final TagKind THIRD = new TagKind();
	public static final TagKind FOURTH = new TagKind();
}
