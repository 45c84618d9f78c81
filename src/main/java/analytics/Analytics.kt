/*
 * Gives AnalyticsLogger the shorter name Analytics, so both names reach one object.
 */
package analytics

typealias Analytics = AnalyticsLogger
