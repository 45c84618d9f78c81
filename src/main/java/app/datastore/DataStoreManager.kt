package app.datastore

typealias DataStoreManager = datastore.DataStoreManager
