/*
 * Adapts one untyped callback to a numbered result kind: caseIndex picks the type that result is
 * cast to before it is passed on. Indexes 1 and 7 expect a Google RewardItem, 5 a Yandex Reward, 2
 * to 4, 6 and 8 to 10 a Boolean, and 11 upward a String; a mismatched result throws
 * ClassCastException before the callback runs.
 */
package com.hm.admanagerx

import com.google.android.gms.ads.rewarded.RewardItem
import com.yandex.mobile.ads.rewarded.Reward

internal class CallbackDispatcher(
    private val callback: ((Any?) -> Unit)?,
    private val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (caseIndex) {
            0 -> {
                // Case 0 passes result uncast but asserts the callback non-null, so a null
                // callback throws here, unlike every other case, which skips it.
                callback!!.invoke(result)
            }

            1 -> {
                // For example, caseIndex 1 with a RewardItem forwards it; with a Boolean it
                // throws.
                val rewardItem = result as RewardItem
                callback?.invoke(rewardItem)
            }

            2 -> {
                val success = result as Boolean
                callback?.invoke(success)
            }

            3 -> {
                val success = result as Boolean
                callback?.invoke(success)
            }

            4 -> {
                val success = result as Boolean
                callback?.invoke(success)
            }

            5 -> {
                val reward = result as Reward
                callback?.invoke(reward)
            }

            6 -> {
                val success = result as Boolean
                callback?.invoke(success)
            }

            7 -> {
                val rewardItem = result as RewardItem
                callback?.invoke(rewardItem)
            }

            8 -> {
                val success = result as Boolean
                callback?.invoke(success)
            }

            9 -> {
                val success = result as Boolean
                callback?.invoke(success)
            }

            10 -> {
                val success = result as Boolean
                callback?.invoke(success)
            }

            11 -> {
                val message = result as String
                callback?.invoke(message)
            }

            12 -> {
                val message = result as String
                callback?.invoke(message)
            }

            13 -> {
                val message = result as String
                callback?.invoke(message)
            }

            14 -> {
                val message = result as String
                callback?.invoke(message)
            }

            15 -> {
                val message = result as String
                callback?.invoke(message)
            }

            16 -> {
                val message = result as String
                callback?.invoke(message)
            }

            else -> {
                // Any index not listed, including negatives, takes this String path; a null result
                // throws here even when the callback is null.
                val message = result as String
                callback?.invoke(message)
            }
        }
    }
}
