/*
 * An abstract holder of a count and a value; increment adds one through the setter.
 */
package app.serializers;

public abstract class Counter {
	public static void increment(Counter c) {
		c.setCount(c.getCount() + 1);
	}

	public abstract Object getValue();

	public abstract void setCount(int count);

	public abstract int getCount();
}
