package font;

/**
 * Holds a single string value.
 */
public final class ValueHolder {
	/**
	 * Null until assigned.
	 */
	public String text;
}
