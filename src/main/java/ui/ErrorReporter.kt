/*
 * Lets ui-package code use views.ErrorReporter under the same name.
 */
package ui

typealias ErrorReporter = views.ErrorReporter
