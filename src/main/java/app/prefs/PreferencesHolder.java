/*
 * Holds a mutable SharedPreferences reference that stays null until something assigns it.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class PreferencesHolder {
    public SharedPreferences prefs;
}
