/*
 * Lets media-package code name the model's gallery folder and item types.
 */
package media

typealias ImageFolder = model.ImageFolder
typealias ImageItem = model.ImageItem
