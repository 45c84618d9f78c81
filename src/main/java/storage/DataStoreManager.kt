package storage

typealias DataStoreManager = datastore.DataStoreManager
