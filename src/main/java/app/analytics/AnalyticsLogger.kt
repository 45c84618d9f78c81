package app.analytics

import analytics.AnalyticsLogger as Logger

typealias AnalyticsLogger = analytics.AnalyticsLogger

/** Records the event [name] (see [analytics.AnalyticsLogger.logEvent]). */
fun analytics(name: String) = Logger.logEvent(name)
