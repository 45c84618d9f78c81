/*
 * Lets app.logging callers use logging.AdLogger by its short name.
 */
package app.logging

typealias AdLogger = logging.AdLogger
