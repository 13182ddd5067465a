/*
 * Adapts a two-argument function to analytics logging. Cases 0 and 1 cast the arguments to an
 * event name and a parameter map, pass them to AnalyticsLogger.trackEvent and return Unit; any
 * other case id throws IllegalStateException.
 */
package app.core

import app.pdf3.AnalyticsLogger
import kotlin.jvm.functions.Function2

class ServiceDefinition(private val classId: Int) : Function2<Any?, Any?, Any> {
  override fun invoke(p1: Any?, p2: Any?): Any {
    return when (classId) {
      0 -> {
        val eventName = p1 as String
        val params = p2 as Map<String, Any>
        AnalyticsLogger.trackEvent(eventName, params)
        Unit
      }
      1 -> {
        val eventName = p1 as String
        val params = p2 as Map<String, Any>
        AnalyticsLogger.trackEvent(eventName, params)
        Unit
      }
      else -> throw IllegalStateException("ServiceDefinition case $classId waits in ServiceDefinitionPending.kt")
    }
  }
}
