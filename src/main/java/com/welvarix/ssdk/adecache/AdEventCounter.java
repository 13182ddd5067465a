/*
 * Keeps rolling counts of ad show and click events over the last hour and the last day, stored as
 * JSON in a preference string. Each event type has two ring counters, one of twelve 5-minute
 * buckets and one of twenty-four 1-hour buckets. Every public call takes the lock, loads saved
 * state on first use and drops stale buckets before it updates or reads. Any change sets a dirty
 * flag and schedules one save through TaskExecutor, and that save keeps writing snapshots until
 * nothing is left pending.
 */
package com.welvarix.ssdk.adecache;

import android.content.Context;
import android.text.TextUtils;

import com.welvarix.ssdk.PreferenceStore;
import com.welvarix.ssdk.TaskExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdEventCounter {

    private final Context context;

    /**
     * Guards the four counters and the loaded, dirty and saving flags; the save task holds it only
     * while taking a snapshot.
     */
    private final Object lock = new Object();

    /**
     * Arguments are slot count and bucket length in seconds: 12 x 300 s spans one hour, and 24 x
     * 3600 s spans one day.
     */
    private final SlidingCounter showHourly = new SlidingCounter(12, 300);
    private final SlidingCounter showDaily = new SlidingCounter(24, 3600);
    private final SlidingCounter clickHourly = new SlidingCounter(12, 300);
    private final SlidingCounter clickDaily = new SlidingCounter(24, 3600);

    private boolean loaded;
    private boolean dirty;
    /**
     * Set when a save is scheduled and cleared when the save loop finds nothing dirty or fails to
     * serialize, so markDirty schedules no second save while one is pending.
     */
    private boolean saving;

    public AdEventCounter(Context context) {
        this.context = context;
    }

    /**
     * Type 1 goes to the show counters and any other value to the click counters; nowSec is the
     * caller's time in seconds. Stale buckets are evicted before the increment, and the change is
     * always marked for saving.
     */
    public void recordEvent(int type, long nowSec) {
        synchronized (lock) {
            ensureLoaded();
            SlidingCounter hourly = type == 1
                    ? showHourly : clickHourly;
            SlidingCounter daily = type == 1
                    ? showDaily : clickDaily;

            cleanExpired(nowSec);
            hourly.increment(nowSec);
            daily.increment(nowSec);
            markDirty();
        }
    }

    /**
     * Measures at the current wall-clock second and returns Long values under four keys; any
     * eviction done here is also saved.
     */
    public Map<String, Object> getCounts() {
        synchronized (lock) {
            ensureLoaded();
            long nowSec = System.currentTimeMillis() / 1000L;
            boolean changed = cleanExpired(nowSec);
            if (changed) markDirty();

            Map<String, Object> result = new HashMap<String, Object>();
            result.put("show_cnt_1h", showHourly.countActive(nowSec));
            result.put("click_cnt_1h", clickHourly.countActive(nowSec));
            result.put("show_cnt_1d", showDaily.countActive(nowSec));
            result.put("click_cnt_1d", clickDaily.countActive(nowSec));
            return result;
        }
    }

    /**
     * Runs once per instance, on the first locked call; evicting right after loading drops buckets
     * that aged out since they were saved and writes back the trimmed state.
     */
    private void ensureLoaded() {
        if (loaded) return;
        loadFromPreferences();
        long nowSec = System.currentTimeMillis() / 1000L;
        boolean changed = cleanExpired(nowSec);
        if (changed) markDirty();
        loaded = true;
    }

    /**
     * Uses |= so every counter is evicted, not only those up to the first change.
     */
    private boolean cleanExpired(long nowSec) {
        boolean changed = false;
        changed |= showHourly.evictExpired(nowSec);
        changed |= showDaily.evictExpired(nowSec);
        changed |= clickHourly.evictExpired(nowSec);
        changed |= clickDaily.evictExpired(nowSec);
        return changed;
    }

    /**
     * A missing or empty string leaves all counters zeroed, a missing sub-object clears only that
     * counter through loadFrom(null), and malformed JSON clears all four.
     */
    private void loadFromPreferences() {
        String raw = PreferenceStore.getString(context, "ss_ade_cache_v1", "");
        if (TextUtils.isEmpty(raw)) return;
        try {
            JSONObject obj = new JSONObject(raw);
            showHourly.loadFrom(obj.optJSONObject("s1"));
            showDaily.loadFrom(obj.optJSONObject("s24"));
            clickHourly.loadFrom(obj.optJSONObject("c1"));
            clickDaily.loadFrom(obj.optJSONObject("c24"));
        } catch (JSONException e) {
            showHourly.clear();
            showDaily.clear();
            clickHourly.clear();
            clickDaily.clear();
        }
    }

    /**
     * Called with the lock held. Only the first call after an idle spell schedules
     * saveToPreferences; later calls only set dirty, and the running loop writes them.
     */
    private void markDirty() {
        dirty = true;
        if (saving) return;
        saving = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveToPreferences();
            }
        });
    }

    /**
     * Dirty is cleared when the snapshot is taken, so a change made during the write sets it again
     * and the loop writes once more. Copying lets the JSON build and preference write run without
     * the lock.
     */
    private void saveToPreferences() {
        while (true) {
            final CounterSnapshot snapshot;
            synchronized (lock) {
                if (!dirty) {
                    saving = false;
                    return;
                }
                snapshot = new CounterSnapshot(
                        showHourly.copy(),
                        showDaily.copy(),
                        clickHourly.copy(),
                        clickDaily.copy()
                );
                dirty = false;
            }

            String payload = snapshot.toJsonString();
            // On a serialization failure the state stays dirty and saving is cleared, so the next
            // markDirty schedules a new attempt.
            if (payload == null) {
                synchronized (lock) {
                    dirty = true;
                    saving = false;
                }
                return;
            }

            PreferenceStore.putString(context, "ss_ade_cache_v1", payload);
        }
    }

    /**
     * Holds separate copies of the four counters so they can be serialized after the lock is
     * released.
     */
    public static final class CounterSnapshot {

        private final SlidingCounter showHourly;
        private final SlidingCounter showDaily;
        private final SlidingCounter clickHourly;
        private final SlidingCounter clickDaily;

        public CounterSnapshot(SlidingCounter showHourly, SlidingCounter showDaily,
                        SlidingCounter clickHourly, SlidingCounter clickDaily) {
            this.showHourly = showHourly;
            this.showDaily = showDaily;
            this.clickHourly = clickHourly;
            this.clickDaily = clickDaily;
        }

        /**
         * Uses the same s1, s24, c1 and c24 keys that loadFromPreferences reads, and returns null
         * if JSONObject rejects a value.
         */
        public String toJsonString() {
            JSONObject object = new JSONObject();
            try {
                object.put("s1", showHourly.toJson());
                object.put("s24", showDaily.toJson());
                object.put("c1", clickHourly.toJson());
                object.put("c24", clickDaily.toJson());
                return object.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /** Ring of time buckets; each slot holds a count and the bucket number it belongs to. */
    public static final class SlidingCounter {

        /**
         * Parallel arrays: a stamp of 0 marks an empty slot, and any other stamp is the absolute
         * bucket number nowSec / windowSeconds.
         */
        private final long[] counts;
        private final long[] stamps;
        /**
         * Length of one bucket in seconds; the whole window covers counts.length times this.
         */
        private final long windowSeconds;

        public SlidingCounter(int size, long windowSeconds) {
            this.counts = new long[size];
            this.stamps = new long[size];
            this.windowSeconds = windowSeconds;
        }

        private SlidingCounter(long[] counts, long[] stamps, long windowSeconds) {
            this.counts = counts;
            this.stamps = stamps;
            this.windowSeconds = windowSeconds;
        }

        public void clear() {
            Arrays.fill(counts, 0L);
            Arrays.fill(stamps, 0L);
        }

        public SlidingCounter copy() {
            return new SlidingCounter(
                    Arrays.copyOf(counts, counts.length),
                    Arrays.copyOf(stamps, stamps.length),
                    windowSeconds
            );
        }

        /**
         * Clearing first means that arrays shorter than the ring leave the remaining slots at
         * zero.
         */
        public void loadFrom(JSONObject object) {
            clear();
            if (object == null) return;
            readArray(object.optJSONArray("ct"), counts);
            readArray(object.optJSONArray("st"), stamps);
        }

        /**
         * Hourly example: nowSec 3900 gives bucket 13 and slot 13 % 12 = 1. If slot 1 still holds
         * bucket 1 from an hour earlier, its count resets to 0 before adding one.
         */
        public boolean increment(long nowSec) {
            long bucket = nowSec / windowSeconds;
            int index = (int) (bucket % counts.length);
            if (stamps[index] != bucket) {
                stamps[index] = bucket;
                counts[index] = 0L;
            }
            counts[index] += 1L;
            return true;
        }

        /**
         * Zeroes slots whose bucket is outside the window, including stamps ahead of the current
         * bucket such as after the clock moves back. Returns true only if a non-empty slot was
         * cleared.
         */
        public boolean evictExpired(long nowSec) {
            boolean changed = false;
            long currentBucket = nowSec / windowSeconds;
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] != 0L || stamps[i] != 0L) {
                    if (!isInWindow(stamps[i], currentBucket)) {
                        counts[i] = 0L;
                        stamps[i] = 0L;
                        changed = true;
                    }
                }
            }
            return changed;
        }

        /**
         * Sums in-window slots without modifying them, so the total is right even if evictExpired
         * was not called first.
         */
        public long countActive(long nowSec) {
            long currentBucket = nowSec / windowSeconds;
            long total = 0L;
            for (int i = 0; i < counts.length; i++) {
                if (isInWindow(stamps[i], currentBucket)) {
                    total += counts[i];
                }
            }
            return total;
        }

        /**
         * A slot counts if its bucket is the current one or up to length - 1 before it: the hourly
         * counter at bucket 13 accepts stamps 2 through 13. Stamp 0 is always excluded.
         */
        private boolean isInWindow(long stamp, long currentBucket) {
            return stamp > 0L
                    && currentBucket >= stamp
                    && currentBucket - stamp < (long) counts.length;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("ct", toJsonArray(counts));
            object.put("st", toJsonArray(stamps));
            return object;
        }
    }

    private static JSONArray toJsonArray(long[] values) {
        JSONArray array = new JSONArray();
        for (long value : values) {
            array.put(value);
        }
        return array;
    }

    /**
     * Copies at most min(target, array) entries; non-numeric entries become 0 through optLong,
     * extra entries are ignored, and any exception zeroes the whole target.
     */
    private static void readArray(JSONArray array, long[] target) {
        if (array == null) return;
        try {
            int limit = Math.min(target.length, array.length());
            for (int i = 0; i < limit; i++) {
                target[i] = array.optLong(i, 0L);
            }
        } catch (Throwable ignored) {
            Arrays.fill(target, 0L);
        }
    }

    /**
     * True only for 1 and 2, the values recordEvent sends to the show and click counters.
     */
    public static boolean isValidType(int type) {
        return type == 1
                || type == 2;
    }
}
