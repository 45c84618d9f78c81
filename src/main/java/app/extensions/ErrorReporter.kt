/*
 * Lets app.extensions code call views.ErrorReporter ErrorReporter; same type, no wrapper.
 */
package app.extensions

typealias ErrorReporter = views.ErrorReporter
