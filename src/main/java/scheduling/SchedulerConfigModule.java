/*
 * Builds the scheduler configuration: a map from each event priority to its delay, its maximum
 * delay and its required flags, paired with a tracker factory. Three priorities get entries. The
 * final check requires that these cover every Priority value, so adding a priority without an
 * entry here makes get throw.
 */
package scheduling;

import app.executor.AdValueTrackerFactory;
import app.provider.DelegateProvider;

import g6.Priority;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import p6.PriorityConfig;
import p6.SchedulerConfig;
import p6.SchedulerFlag;

public final class SchedulerConfigModule implements DelegateProvider {

    @Override
    public final Object get() {
      AdValueTrackerFactory trackerFactory = new AdValueTrackerFactory(28);
      HashMap configMap = new HashMap<>();
      Priority defaultPriority = Priority.DEFAULT;
      Set emptySet = Collections.EMPTY_SET;
      if (emptySet == null) {
        throw new NullPointerException("Null flags");
      }
      // DEFAULT waits 30000 ms (30 seconds), is capped at 86400000 ms (one day), and needs no
      // flags.
      configMap.put(
          defaultPriority,
          new PriorityConfig(
              (long) 30000,
              86400000L,
              emptySet));
      Priority highestPriority = Priority.HIGHEST;
      if (emptySet == null) {
        throw new NullPointerException("Null flags");
      }
      // HIGHEST waits 1 second and has the same one-day cap.
      configMap.put(
          highestPriority,
          new PriorityConfig(
              (long) 1000,
              86400000L,
              emptySet));
      Priority veryLowPriority = Priority.VERY_LOW;
      if (emptySet == null) {
        throw new NullPointerException("Null flags");
      }
      SchedulerFlag deviceIdleFlag = SchedulerFlag.DEVICE_IDLE;
      // VERY_LOW waits a full day and requires only DEVICE_IDLE, held in an unmodifiable set.
      Set singleFlagSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(deviceIdleFlag)));
      if (singleFlagSet == null) {
        throw new NullPointerException("Null flags");
      }
      configMap.put(
          veryLowPriority,
          new PriorityConfig(
              (long) 86400000,
              86400000L,
              singleFlagSet));
      // With three entries, this check passes only if Priority declares at most three values.
      if (configMap.keySet().size() < Priority.values().length) {
        throw new IllegalStateException("Not all priorities have been configured");
      }
      new HashMap<>();
      return new SchedulerConfig(trackerFactory, configMap);
    }
}
