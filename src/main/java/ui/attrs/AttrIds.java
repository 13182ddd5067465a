/*
 * Holds a fixed array of thirteen attribute ids, in a set order.
 */
package ui.attrs;

public abstract class AttrIds {
	public static final int[] ATTRS = new int[]{
			16843071, 16843072, 2130968815, 2130968816, 2130968817, 2130968819, 2130968820, 2130968821, 2130969001, 2130969002, 2130969004, 2130969005,
			2130969007};
}
