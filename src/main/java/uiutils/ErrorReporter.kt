/*
 * Lets uiutils-package code use views.ErrorReporter under the same name.
 */
package uiutils

typealias ErrorReporter = views.ErrorReporter
