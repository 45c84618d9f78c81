package app.core

/** The application-wide coroutine scope that MyApp hands to the lifecycle manager. */
typealias AppScope = kotlinx.coroutines.CoroutineScope
