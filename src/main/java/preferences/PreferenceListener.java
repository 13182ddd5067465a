package preferences;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import android.content.SharedPreferences;

import java.util.Set;

import yh.r_2;
import yh.s_2;

/**
 * Preference listener that sends Unit through the given sink
 * whenever one of the watched keys changes.
 *
 * @param keys The keys to listen to for preference changes.
 * @param sink The target that receives a value on each change.
 */
public final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Only keys in this set trigger a signal; changes to any other key are ignored.
     */
    public final Set keys;
    public final s_2 sink;

    public PreferenceListener(final Set keys, final s_2 sink) {
        this.keys = keys;
        this.sink = sink;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        // A null key matches only if the set itself holds null.
        if (CollectionsKt.contains(this.keys, key)) {
            ((r_2) this.sink).h(Unit.INSTANCE);
        }
    }
}
