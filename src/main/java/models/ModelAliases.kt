/*
 * Lets models-package code reach model.ImageItem under the same short name.
 */
package models

typealias ImageItem = model.ImageItem
