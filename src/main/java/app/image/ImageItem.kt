/*
 * Makes model.ImageItem reachable as app.image.ImageItem; both names denote one type.
 */
package app.image

typealias ImageItem = model.ImageItem
