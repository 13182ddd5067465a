/*
 * Supplies a language and a time zone identifier as strings.
 */
package app.locale;

public interface LocaleInfo {
    String getLanguage();
    String getTimeZoneId();
}
