/*
 * Validates parsed values by a numeric case id. Most cases accept a non-negative Long, a few check
 * a Double range or a slash-free-edged string, and every list case needs at least one element.
 */
package app.core

import app.core.lambda.ParsingMarker
import app.transform.FloatTransformer
import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div.internal.parser.doesMatch

class ParsingValidators(private val classId: Int) : FloatTransformer, ParsingMarker, ValueValidator<Any>, ListValidator<Any> {
  override fun transform(value: Float): Float {
    return value
  }

  /**
   * Each branch casts p1 unchecked, so a value of another type throws ClassCastException instead
   * of returning false.
   */
  override fun isValid(p1: Any): Boolean {
    return when (classId) {
      3 -> (p1 as Long) >= 0L
      4 -> (p1 as Long) >= 0L
      5 -> (p1 as Long) >= 0L
      6 -> (p1 as Long) >= 0L
      7 -> (p1 as Long) >= 0L
      8 -> (p1 as Long) >= 0L
      // Accepts a string of at least one character that neither starts nor ends with a slash:
      // "a/b" passes, "/a" and "a/" fail.
      9 -> {
        val value = p1 as String
        doesMatch(value, "^(?!/)(.+)(?<!/)$")
      }
      10 -> (p1 as Long) >= 0L
      11 -> (p1 as Long) >= 0L
      // Strictly positive, so 0.0 fails here while case 23 accepts it.
      13 -> (p1 as Double) > 0.0
      14 -> (p1 as Long) >= 0L
      15 -> (p1 as Long) >= 0L
      16 -> (p1 as Long) >= 0L
      17 -> (p1 as Long) >= 0L
      19 -> (p1 as Long) >= 0L
      21 -> (p1 as Long) >= 0L
      22 -> (p1 as Long) >= 0L
      23 -> {
        val doubleValue = p1 as Double
        doubleValue >= 0.0 && doubleValue <= 1.0
      }
      24 -> (p1 as Long) >= 0L
      25 -> (p1 as Long) >= 0L
      27 -> (p1 as Long) >= 0L
      28 -> (p1 as Long) >= 0L
      else -> (p1 as Long) >= 0L
    }
  }

  override fun isValid(p1: List<Any>): Boolean {
    return when (classId) {
      12 -> p1.size >= 1
      18 -> p1.size >= 1
      20 -> p1.size >= 1
      else -> p1.size >= 1
    }
  }

  }
