/*
 * Lets reporting-package code use views.ErrorReporter under the same name.
 */
package reporting

typealias ErrorReporter = views.ErrorReporter
