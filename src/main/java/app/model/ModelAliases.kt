/*
 * Re-exports model.AppLanguage and model.MediaFileItem under app.model without new types.
 */
package app.model

typealias AppLanguage = model.AppLanguage
typealias MediaFileItem = model.MediaFileItem
