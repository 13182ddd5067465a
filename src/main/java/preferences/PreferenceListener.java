package preferences;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import android.content.SharedPreferences;

import java.util.Set;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.channels.ProducerScope;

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
    public final ProducerScope sink;

    public PreferenceListener(final Set keys, final ProducerScope sink) {
        this.keys = keys;
        this.sink = sink;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        // A null key matches only if the set itself holds null.
        if (CollectionsKt.contains(this.keys, key)) {
            ((SendChannel) this.sink).offer(Unit.INSTANCE);
        }
    }
}
