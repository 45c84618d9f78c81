package app.data

typealias DataStoreManager = datastore.DataStoreManager
