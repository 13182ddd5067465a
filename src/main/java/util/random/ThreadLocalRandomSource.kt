/*
 * Each call fetches the calling thread's own ThreadLocalRandom, so threads never share one
 * generator.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import randomsource.RandomSource

// Random source backed by the current thread's ThreadLocalRandom.
class ThreadLocalRandomSource : RandomSource() {

    override fun randomImpl(): Random = ThreadLocalRandom.current()

    /**
     * The upper bound is exclusive, so results run from 0 to 99.
     */
    override fun nextPercent() = ThreadLocalRandom.current().nextInt(0, 100)

    override fun nextLongBelow(bound: Long) = ThreadLocalRandom.current().nextLong(bound)

    /**
     * The max is exclusive, and min >= max throws IllegalArgumentException.
     */
    override fun nextLongBetween(min: Long, max: Long) = ThreadLocalRandom.current().nextLong(min, max)

}
