/*
 * Lets viewutils-package code use views.ViewLookup under the same name.
 */
package viewutils

typealias ViewLookup = views.ViewLookup
