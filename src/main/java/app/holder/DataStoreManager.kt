/*
 * Exposes datastore.DataStoreManager under the app.holder package name, same type.
 */
package app.holder

typealias DataStoreManager = datastore.DataStoreManager
