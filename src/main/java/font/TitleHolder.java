package font;

/**
 * Holds a single string value.
 */
public final class TitleHolder {
	/**
	 * Null until assigned.
	 */
	public String text;
}
